/*
 * Binds the views of the da_url_package_layout layout. Both inflate overloads end in bind, which
 * looks up the three required children by id and either builds the binding or fails with the
 * missing child's resource name. Callers then read daUrl, daUrlRadioGroup and daUrlTil directly as
 * fields, and getRoot hands back the LinearLayout to place in a view hierarchy.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link LinearLayout} elements
 */
public final class DaUrlPackageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText daUrl;

  @NonNull
  public final RadioGroup daUrlRadioGroup;

  @NonNull
  public final TextInputLayout daUrlTil;

  private DaUrlPackageLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText daUrl,
      @NonNull RadioGroup daUrlRadioGroup, @NonNull TextInputLayout daUrlTil) {
    this.rootView = rootView;
    this.daUrl = daUrl;
    this.daUrlRadioGroup = daUrlRadioGroup;
    this.daUrlTil = daUrlTil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the da_url_package_layout layout
   *
   * @param inflater LayoutInflater
   * @return DaUrlPackageLayoutBinding
   */
  @NonNull
  public static DaUrlPackageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the da_url_package_layout layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return DaUrlPackageLayoutBinding
   */
  @NonNull
  public static DaUrlPackageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs; the parent still supplies layout params, and the later addView requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.da_url_package_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaUrlPackageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.da_url;
      EditText daUrl = ViewBindings.findChildViewById(rootView, id);
      if (daUrl == null) {
        break missingId;
      }

      id = R.id.da_url_radio_group;
      RadioGroup daUrlRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (daUrlRadioGroup == null) {
        break missingId;
      }

      id = R.id.da_url_til;
      TextInputLayout daUrlTil = ViewBindings.findChildViewById(rootView, id);
      if (daUrlTil == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a view tree with any other root type
      // throws ClassCastException here.
      return new DaUrlPackageLayoutBinding((LinearLayout) rootView, daUrl, daUrlRadioGroup,
          daUrlTil);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // layout's id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
