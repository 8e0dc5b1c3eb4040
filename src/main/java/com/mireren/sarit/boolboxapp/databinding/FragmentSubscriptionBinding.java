/*
 * Binds the fragment_subscription layout: a ScrollView root with an inner ConstraintLayout, a
 * button, four LinearLayout feature rows, four text views and a GifImageView. Both inflate
 * overloads route through bind. bind fetches eleven children by id in field order and either
 * returns a binding whose fields are all non-null or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mireren.sarit.boolboxapp.R;
import com.google.android.material.button.MaterialButton;

import pl.droidsonroids.gif.GifImageView;

public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton continuee;

  @NonNull
  public final TextView subDownloadNoAd;

  @NonNull
  public final LinearLayout subFeatures1;

  @NonNull
  public final LinearLayout subFeatures2;

  @NonNull
  public final LinearLayout subFeatures3;

  @NonNull
  public final LinearLayout subFeatures4;

  @NonNull
  public final TextView subNo;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  @NonNull
  public final GifImageView topImage;

  /**
   * A child ConstraintLayout found by id, separate from the ScrollView root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout wholeView;

  private FragmentSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton continuee, @NonNull TextView subDownloadNoAd,
      @NonNull LinearLayout subFeatures1, @NonNull LinearLayout subFeatures2,
      @NonNull LinearLayout subFeatures3, @NonNull LinearLayout subFeatures4,
      @NonNull TextView subNo, @NonNull TextView subText, @NonNull TextView title,
      @NonNull GifImageView topImage, @NonNull ConstraintLayout wholeView) {
    this.rootView = rootView;
    this.continuee = continuee;
    this.subDownloadNoAd = subDownloadNoAd;
    this.subFeatures1 = subFeatures1;
    this.subFeatures2 = subFeatures2;
    this.subFeatures3 = subFeatures3;
    this.subFeatures4 = subFeatures4;
    this.subNo = subNo;
    this.subText = subText;
    this.title = title;
    this.topImage = topImage;
    this.wholeView = wholeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back detached and without a parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent; the
    // addView below then attaches it, which requires parent to be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // All eleven lookups share one exit: each assigns id first, so a break leaves id pointing at
    // the missing view, e.g. a layout lacking both sub_no and title reports sub_no because it is
    // checked earlier.
    missingId: {
      id = R.id.continuee;
      MaterialButton continuee = rootView.findViewById(id);
      if (continuee == null) {
        break missingId;
      }

      id = R.id.sub_download_no_ad;
      TextView subDownloadNoAd = rootView.findViewById(id);
      if (subDownloadNoAd == null) {
        break missingId;
      }

      id = R.id.sub_features_1;
      LinearLayout subFeatures1 = rootView.findViewById(id);
      if (subFeatures1 == null) {
        break missingId;
      }

      id = R.id.sub_features_2;
      LinearLayout subFeatures2 = rootView.findViewById(id);
      if (subFeatures2 == null) {
        break missingId;
      }

      id = R.id.sub_features_3;
      LinearLayout subFeatures3 = rootView.findViewById(id);
      if (subFeatures3 == null) {
        break missingId;
      }

      id = R.id.sub_features_4;
      LinearLayout subFeatures4 = rootView.findViewById(id);
      if (subFeatures4 == null) {
        break missingId;
      }

      id = R.id.sub_no;
      TextView subNo = rootView.findViewById(id);
      if (subNo == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topImage;
      GifImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.whole_view;
      ConstraintLayout wholeView = rootView.findViewById(id);
      if (wholeView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the cast expects a ScrollView root and
      // throws ClassCastException otherwise.
      return new FragmentSubscriptionBinding((ScrollView) rootView, continuee, subDownloadNoAd,
          subFeatures1, subFeatures2, subFeatures3, subFeatures4, subNo, subText, title, topImage,
          wholeView);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
