/*
 * Binds the activity_qr_code layout: a LinearLayout root containing a bottom_bar LinearLayout, a
 * button_back Button and a qr_code_image ImageView. The inflate methods build the tree and pass it
 * to bind, which looks up the three children in that order and returns a binding holding them or
 * throws NullPointerException naming the first id not found.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link LinearLayout} elements
 */
public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is filled only by bind after a successful lookup, so none is null in a
   * built binding.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button buttonBack;

  /**
   * Third required child; its lookup runs only after the bar and the button are found.
   */
  @NonNull
  public final ImageView qrCodeImage;

  private ActivityQrCodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull Button buttonBack, @NonNull ImageView qrCodeImage) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonBack = buttonBack;
    this.qrCodeImage = qrCodeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the activity_qr_code layout
   *
   * @param inflater LayoutInflater
   * @return ActivityQrCodeBinding
   */
  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the activity_qr_code layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return ActivityQrCodeBinding
   */
  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; with attachToParent true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // Example: with bottom_bar and button_back present but qr_code_image absent, the break
      // leaves id at qr_code_image and the message names that resource.
      id = R.id.qr_code_image;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ActivityQrCodeBinding((LinearLayout) rootView, bottomBar, buttonBack, qrCodeImage);
    }
    // Reached only through break; resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
