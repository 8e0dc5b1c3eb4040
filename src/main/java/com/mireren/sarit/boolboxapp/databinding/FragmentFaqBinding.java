/*
 * Holds typed references to the views of the fragment_faq layout: a title, a body text and an ok
 * button under a ConstraintLayout root. The inflate methods create the view tree and pass it to
 * bind. bind looks up each child by id and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mireren.sarit.boolboxapp.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentFaqBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two text views and the button are non-null once bind has returned.
   */
  @NonNull
  public final TextView howToInstallText;

  @NonNull
  public final TextView howToInstallTitle;

  @NonNull
  public final MaterialButton ok;

  private FragmentFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView howToInstallText, @NonNull TextView howToInstallTitle,
      @NonNull MaterialButton ok) {
    this.rootView = rootView;
    this.howToInstallText = howToInstallText;
    this.howToInstallTitle = howToInstallTitle;
    this.ok = ok;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. The root is attached by hand
   * only when attachToParent is true.
   */
  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for howToInstallText, then howToInstallTitle, then ok. The id variable records the
   * current search, so a break carries the failing id to the throw. For example, a layout without
   * the ok button fails on the last lookup, and the message names ok.
   */
  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.howToInstallText;
      TextView howToInstallText = rootView.findViewById(id);
      if (howToInstallText == null) {
        break missingId;
      }

      id = R.id.howToInstallTitle;
      TextView howToInstallTitle = rootView.findViewById(id);
      if (howToInstallTitle == null) {
        break missingId;
      }

      id = R.id.ok;
      MaterialButton ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new FragmentFaqBinding((ConstraintLayout) rootView, howToInstallText,
          howToInstallTitle, ok);
    }
    // Turns the failing numeric id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
