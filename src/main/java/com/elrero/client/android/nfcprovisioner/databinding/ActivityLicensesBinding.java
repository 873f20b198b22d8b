package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link WebView} elements
 */
public final class ActivityLicensesBinding implements ViewBinding {
  /**
   * The layout root is itself the WebView, so rootView and licenseView are the same object.
   */
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView licenseView;

  private ActivityLicensesBinding(@NonNull WebView rootView, @NonNull WebView licenseView) {
    this.rootView = rootView;
    this.licenseView = licenseView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the activity_licenses layout
   *
   * @param inflater LayoutInflater
   * @return ActivityLicensesBinding
   */
  @NonNull
  public static ActivityLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the activity_licenses layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return ActivityLicensesBinding
   */
  @NonNull
  public static ActivityLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards when attachToParent is true. In
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicensesBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, so it is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws if the layout root is not a WebView.
    WebView licenseView = (WebView) rootView;

    return new ActivityLicensesBinding((WebView) rootView, licenseView);
  }
}
