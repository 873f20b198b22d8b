/*
 * Binds the da_package_layout layout, a LinearLayout holding an ImageView da_icon and a TextView
 * da_name, with no radio button, unlike the item row. The inflate methods build the tree and pass
 * it to bind, which looks up both children in order and either returns a binding or throws
 * NullPointerException naming the first id not found.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
public final class DaPackageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only after a successful lookup in bind, so it is never null in a built binding.
   */
  @NonNull
  public final ImageView daIcon;

  /**
   * Looked up second; a layout lacking it fails bind even when da_icon is present.
   */
  @NonNull
  public final TextView daName;

  private DaPackageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView daIcon,
      @NonNull TextView daName) {
    this.rootView = rootView;
    this.daIcon = daIcon;
    this.daName = daName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the da_package_layout layout
   *
   * @param inflater LayoutInflater
   * @return DaPackageLayoutBinding
   */
  @NonNull
  public static DaPackageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the da_package_layout layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return DaPackageLayoutBinding
   */
  @NonNull
  public static DaPackageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens below only on request and then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.da_package_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaPackageLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it names the missing view.
    int id;
    missingId: {
      id = R.id.da_icon;
      ImageView daIcon = ViewBindings.findChildViewById(rootView, id);
      if (daIcon == null) {
        break missingId;
      }

      // Runs only after da_icon is found; if both are absent, the message names da_icon.
      id = R.id.da_name;
      TextView daName = ViewBindings.findChildViewById(rootView, id);
      if (daName == null) {
        break missingId;
      }

      return new DaPackageLayoutBinding((LinearLayout) rootView, daIcon, daName);
    }
    // Reached only through break; turns the failing id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
