/*
 * Binds method_layout, whose two TextViews hold a provisioning method's name and its heading. Both
 * inflate overloads funnel into bind, which finds each child by id and either builds the binding
 * or throws naming the first absent view.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link LinearLayout} elements
 */
public final class MethodLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView methodName;

  @NonNull
  public final TextView provisioningMethodTitle;

  private MethodLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView methodName,
      @NonNull TextView provisioningMethodTitle) {
    this.rootView = rootView;
    this.methodName = methodName;
    this.provisioningMethodTitle = provisioningMethodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the method_layout layout
   *
   * @param inflater LayoutInflater
   * @return MethodLayoutBinding
   */
  @NonNull
  public static MethodLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the method_layout layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return MethodLayoutBinding
   */
  @NonNull
  public static MethodLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; the child is added
    // separately so the returned root stays the inflated LinearLayout, and attachToParent true
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.method_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MethodLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break out of this block reports methodName's id if
    // that view is missing and provisioningMethodTitle's otherwise.
    missingId: {
      id = R.id.method_name;
      TextView methodName = ViewBindings.findChildViewById(rootView, id);
      if (methodName == null) {
        break missingId;
      }

      id = R.id.provisioning_method_title;
      TextView provisioningMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (provisioningMethodTitle == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; a tree rooted in another view type throws
      // ClassCastException even when both children exist.
      return new MethodLayoutBinding((LinearLayout) rootView, methodName, provisioningMethodTitle);
    }
    // The int id is resolved to its full resource name so the exception message identifies the
    // missing view by its declared id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
