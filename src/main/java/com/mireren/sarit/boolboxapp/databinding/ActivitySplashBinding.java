/*
 * Holds typed references to the views of the activity_splash layout, which is a FrameLayout root
 * holding one fragment container. The inflate methods create the view tree and pass it to bind,
 * and bind finds the required child by id. If the child is missing, bind throws a
 * NullPointerException that names the resource id.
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

public final class ActivitySplashBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container for the splash screen's fragments. It is never null once bind has returned.
   */
  @NonNull
  public final FragmentContainerView splashFragmentContainer;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView splashFragmentContainer) {
    this.rootView = rootView;
    this.splashFragmentContainer = splashFragmentContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attach set to false, and the root is added to the parent by hand
   * only when attachToParent is set.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root view has to be a FrameLayout because of the cast. A failed lookup breaks to the
   * throw, and the thrown message uses the resource name of splashFragmentContainer.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splashFragmentContainer;
      FragmentContainerView splashFragmentContainer = rootView.findViewById(id);
      if (splashFragmentContainer == null) {
        break missingId;
      }

      return new ActivitySplashBinding((FrameLayout) rootView, splashFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
