/*
 * Binds the activity_nfc_bump layout, a LinearLayout root containing a bottom_bar LinearLayout and
 * a button_back Button. The inflate methods build the tree and defer to bind, which looks up both
 * children in that order and returns a binding or throws NullPointerException naming the first
 * missing id.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link LinearLayout} elements
 */
public final class ActivityNfcBumpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a child of the root in bind; never null once the binding exists.
   */
  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Found after bottom_bar; a layout lacking it fails bind rather than yielding a null field.
   */
  @NonNull
  public final Button buttonBack;

  private ActivityNfcBumpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull Button buttonBack) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonBack = buttonBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the activity_nfc_bump layout
   *
   * @param inflater LayoutInflater
   * @return ActivityNfcBumpBinding
   */
  @NonNull
  public static ActivityNfcBumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the activity_nfc_bump layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return ActivityNfcBumpBinding
   */
  @NonNull
  public static ActivityNfcBumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the parent must be non-null for addView
    // below.
    View root = inflater.inflate(R.layout.activity_nfc_bump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcBumpBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it names the view that was missing.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Checked only after bottom_bar is found; if both are absent, the message names bottom_bar.
      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      return new ActivityNfcBumpBinding((LinearLayout) rootView, bottomBar, buttonBack);
    }
    // Reached only through break; builds the message from the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
