/*
 * Base for spinner adapters that need one layout for the closed spinner and another for its
 * dropdown rows. getView inflates its own surface layout and hands the item to bindSurfaceView;
 * getDropDownView lets ArrayAdapter build the dropdown row, then hands it to bindDropdownItemView.
 * Both paths fetch the item through getNonNullItem, so subclasses never bind a null item.
 */
package com.elrero.client.android.nfcprovisioner.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class AbstractArrayAdapter<T> extends ArrayAdapter<T> {

    private final int surfaceViewId;
    @NonNull
    private final LayoutInflater layoutInflater;

    public AbstractArrayAdapter(@NonNull Context context,
                                @LayoutRes int surfaceViewId,
                                @LayoutRes int dropdownViewId,
                                @IdRes int textViewResourceId,
                                @NonNull List<T> objects) {
        // Only the dropdown layout and its text view id reach ArrayAdapter, so
        // super.getDropDownView inflates that layout and writes the item's toString into that text
        // view before the subclass binds.
        super(context, dropdownViewId, textViewResourceId, objects);
        this.surfaceViewId = surfaceViewId;
        LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // A null inflater makes construction fail with IllegalArgumentException, so getView never
        // meets a null inflater.
        if (layoutInflater != null) {
            this.layoutInflater = layoutInflater;
        } else {
            throw new IllegalArgumentException("Cannot get layout inflater");
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled surface views are reused as is, so bindSurfaceView must reset everything it
        // shows.
        if (convertView == null) {
            convertView = layoutInflater.inflate(surfaceViewId, parent, false);
        }

        bindSurfaceView(convertView, getNonNullItem(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);

        bindDropdownItemView(dropDownView, getNonNullItem(position));

        return dropDownView;
    }

    @NonNull
    private T getNonNullItem(int position) {
        T item = getItem(position);
        // A null element at this position becomes an IllegalArgumentException naming the index and
        // the current count, e.g. index 3 with 5 items.
        if (item == null) {
            throw new IllegalArgumentException(
                    "Cannot find item by index = " + position + " array size = " + getCount()
            );
        }
        return item;
    }

    public abstract void bindSurfaceView(@NonNull View parentView, @NonNull T item);

    protected abstract void bindDropdownItemView(@NonNull View parentView, @NonNull T item);
}
