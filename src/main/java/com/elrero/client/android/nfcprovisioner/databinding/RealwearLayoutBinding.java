/*
 * Binds realwear_layout, a RelativeLayout whose only required child is the toggleRealwear
 * CheckBox. inflate builds the view tree and hands it to bind, and bind either wraps root and
 * checkbox or throws with the checkbox's resource name.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link RelativeLayout} elements
 */
public final class RealwearLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox toggleRealwear;

  private RealwearLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox toggleRealwear) {
    this.rootView = rootView;
    this.toggleRealwear = toggleRealwear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the realwear_layout layout
   *
   * @param inflater LayoutInflater
   * @return RealwearLayoutBinding
   */
  @NonNull
  public static RealwearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the realwear_layout layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return RealwearLayoutBinding
   */
  @NonNull
  public static RealwearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; with false the detached root is returned for the caller to place.
    View root = inflater.inflate(R.layout.realwear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealwearLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so a break here always means the toggle_realwear view is absent
    // from the given tree.
    missingId: {
      id = R.id.toggle_realwear;
      CheckBox toggleRealwear = ViewBindings.findChildViewById(rootView, id);
      if (toggleRealwear == null) {
        break missingId;
      }

      // Passing a view whose root is not a RelativeLayout throws ClassCastException even when the
      // checkbox is found.
      return new RealwearLayoutBinding((RelativeLayout) rootView, toggleRealwear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
