/*
 * Holds typed references to the views of the downloads_item layout, which is a LinearLayout row
 * with an action icon and a name label. inflate creates the row and calls bind, and bind finds
 * both children by id. If either is missing, bind throws a NullPointerException that names the
 * first one missing.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mireren.sarit.boolboxapp.R;

public final class DownloadsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both child views are non-null once bind has returned.
   */
  @NonNull
  public final ImageView actionBtn;

  @NonNull
  public final TextView name;

  private DownloadsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionBtn,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.name = name;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The row is inflated unattached and joins the parent only when attachToParent is true.
   */
  @NonNull
  public static DownloadsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.downloads_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * actionBtn is looked up before name. If actionBtn is missing, name is never searched for, and
   * the message names actionBtn. The root must be a LinearLayout for the cast to succeed.
   */
  @NonNull
  public static DownloadsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBtn;
      ImageView actionBtn = rootView.findViewById(id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new DownloadsItemBinding((LinearLayout) rootView, actionBtn, name);
    }
    // Converts whichever id failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
