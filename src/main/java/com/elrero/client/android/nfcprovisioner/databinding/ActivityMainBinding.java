/*
 * Binds the activity_main layout: a LinearLayout root that holds a FrameLayout with id
 * sample_content_fragment. Both inflate methods build the view tree and pass it to bind, which
 * looks up the required child and either returns a binding holding the views or throws naming the
 * missing id.
 */
package com.elrero.client.android.nfcprovisioner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrero.client.android.nfcprovisioner.R;

/**
 * A view binding for {@link LinearLayout} elements
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child of the root, found by id in bind; never null once the binding exists.
   */
  @NonNull
  public final FrameLayout sampleContentFragment;

  /**
   * The same object as the root, exposed under its own public field.
   */
  @NonNull
  public final LinearLayout sampleMainLayout;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
                              @NonNull FrameLayout sampleContentFragment,
                              @NonNull LinearLayout sampleMainLayout) {
    this.rootView = rootView;
    this.sampleContentFragment = sampleContentFragment;
    this.sampleMainLayout = sampleMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a binding object for the activity_main layout
   *
   * @param inflater LayoutInflater
   * @return ActivityMainBinding
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a binding object for the activity_main layout
   *
   * @param inflater LayoutInflater
   * @param parent ViewGroup
   * @param attachToParent Boolean
   * @return ActivityMainBinding
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params; attaching happens
    // below and only on request, and then the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out and skips the return, and the code after the block
    // reports the id last stored in id.
    missingId: {
      id = R.id.sample_content_fragment;
      FrameLayout sampleContentFragment = ViewBindings.findChildViewById(rootView, id);
      if (sampleContentFragment == null) {
        break missingId;
      }

      // The root itself is the main layout; a root of another type fails this cast with
      // ClassCastException instead of the missing-view exception.
      LinearLayout sampleMainLayout = (LinearLayout) rootView;

      return new ActivityMainBinding((LinearLayout) rootView, sampleContentFragment,
          sampleMainLayout);
    }
    // Turns the numeric id into its resource name, e.g. the full name of sample_content_fragment,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
