/*
 * Holds typed references to the views of the activity_subscription layout, which is a FrameLayout
 * root with one fragment container. The inflate methods turn the layout resource into views and
 * then call bind, and bind checks that the required child exists. If it does not, bind throws a
 * NullPointerException naming that id.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.mireren.sarit.boolboxapp.R;

public final class ActivitySubscriptionBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Host for the subscription screen's fragments. bind guarantees it is non-null.
   */
  @NonNull
  public final FragmentContainerView subscriptionFragmentContainer;

  private ActivitySubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView subscriptionFragmentContainer) {
    this.rootView = rootView;
    this.subscriptionFragmentContainer = subscriptionFragmentContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against the parent for layout parameters but not attached. It is added
   * to the parent by hand only when attachToParent is true.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing subscriptionFragmentContainer sends control past the return to the throw, which
   * turns the id into its resource name for the message. The root view must be a FrameLayout.
   */
  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subscriptionFragmentContainer;
      FragmentContainerView subscriptionFragmentContainer = rootView.findViewById(id);
      if (subscriptionFragmentContainer == null) {
        break missingId;
      }

      return new ActivitySubscriptionBinding((FrameLayout) rootView, subscriptionFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
