package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link ScrollView} elements
 */
public final class ActivityQrCodeInfoBinding implements ViewBinding {
  /**
   * Binds no child views. Only the ScrollView root is exposed.
   */
  @NonNull
  private final ScrollView rootView;

  private ActivityQrCodeInfoBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the activity_qr_code_info layout
   *
   * @param inflater LayoutInflater
   * @return ActivityQrCodeInfoBinding
   */
  @NonNull
  public static ActivityQrCodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the activity_qr_code_info layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return ActivityQrCodeInfoBinding
   */
  @NonNull
  public static ActivityQrCodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_qr_code_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeInfoBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, so it is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws if the layout root is not a ScrollView.
    return new ActivityQrCodeInfoBinding((ScrollView) rootView);
  }
}
