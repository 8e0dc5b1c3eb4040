/*
 * Binds the more_apps_item layout, a LinearLayout root with a name text and an image. The root
 * itself serves as actionBtn. bind finds only the other two views by id and throws a
 * NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;

import com.mireren.sarit.boolboxapp.R;

public final class MoreAppsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as the root, so a click listener set here covers the whole item.
   */
  @NonNull
  public final LinearLayout actionBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView topImage;

  private MoreAppsItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionBtn,
      @NonNull TextView name, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.name = name;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAppsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_apps_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAppsItemBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
    // before either id is checked.
    LinearLayout actionBtn = (LinearLayout) rootView;

    int id;
    // id is set before each search, so after a break it names the missing view, name being checked
    // before topImage.
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      return new MoreAppsItemBinding((LinearLayout) rootView, actionBtn, name, topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
