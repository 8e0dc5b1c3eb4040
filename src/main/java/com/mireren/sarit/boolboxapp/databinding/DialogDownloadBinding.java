/*
 * Holds typed references to the views of the dialog_download layout: a button, three text views, a
 * progress bar and a close icon under a ConstraintLayout root. The inflate methods create the
 * views and call bind. bind looks up each view in a fixed order and stops at the first one it
 * cannot find.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mireren.sarit.boolboxapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class DialogDownloadBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of these six view fields is guaranteed non-null once bind has returned.
   */
  @NonNull
  public final MaterialButton alertButton;

  @NonNull
  public final MaterialTextView alertComplete;

  @NonNull
  public final MaterialTextView alertDescr;

  @NonNull
  public final ProgressBar alertProgress;

  @NonNull
  public final MaterialTextView alertTitle;

  @NonNull
  public final ImageView close;

  private DialogDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton alertButton, @NonNull MaterialTextView alertComplete,
      @NonNull MaterialTextView alertDescr, @NonNull ProgressBar alertProgress,
      @NonNull MaterialTextView alertTitle, @NonNull ImageView close) {
    this.rootView = rootView;
    this.alertButton = alertButton;
    this.alertComplete = alertComplete;
    this.alertDescr = alertDescr;
    this.alertProgress = alertProgress;
    this.alertTitle = alertTitle;
    this.close = close;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached, so the parent only supplies layout parameters, and then it
   * is added to the parent by hand if attachToParent is true.
   */
  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The variable id always holds the most recent id looked up, so a break names exactly the view
   * that failed. For example, if alert_button and alert_complete are found but alert_descr is not,
   * id still holds alert_descr's id, and the exception message names that resource.
   */
  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order of the constructor's arguments. Any one of them returning null
      // skips the remaining lookups.
      id = R.id.alert_button;
      MaterialButton alertButton = rootView.findViewById(id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.alert_complete;
      MaterialTextView alertComplete = rootView.findViewById(id);
      if (alertComplete == null) {
        break missingId;
      }

      id = R.id.alert_descr;
      MaterialTextView alertDescr = rootView.findViewById(id);
      if (alertDescr == null) {
        break missingId;
      }

      id = R.id.alert_progress;
      ProgressBar alertProgress = rootView.findViewById(id);
      if (alertProgress == null) {
        break missingId;
      }

      id = R.id.alert_title;
      MaterialTextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // The cast requires the dialog's root to be a ConstraintLayout.
      return new DialogDownloadBinding((ConstraintLayout) rootView, alertButton, alertComplete,
          alertDescr, alertProgress, alertTitle, close);
    }
    // This point is reached only by a break. getResourceName turns the numeric id into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
