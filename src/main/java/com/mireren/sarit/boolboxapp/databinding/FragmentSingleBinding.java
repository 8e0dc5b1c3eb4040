/*
 * Wraps the views of the fragment_single layout, a NestedScrollView root, in one object whose
 * public fields hold nine child views. Both inflate overloads build the layout and pass its root
 * to bind, and a caller that already holds the inflated root can call bind directly. bind looks
 * each child up by id, stops at the first one not found and throws a NullPointerException naming
 * it, so a returned binding never has a null field.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mireren.sarit.boolboxapp.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSingleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout bodyL;

  @NonNull
  public final TextView descr;

  @NonNull
  public final TextView howTo;

  @NonNull
  public final RecyclerView mainContentRecycler;

  @NonNull
  public final RecyclerView recyclerFiles;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private FragmentSingleBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton actionBtn,
      @NonNull FrameLayout adContainer, @NonNull LinearLayout bodyL, @NonNull TextView descr,
      @NonNull TextView howTo, @NonNull RecyclerView mainContentRecycler,
      @NonNull RecyclerView recyclerFiles, @NonNull TextView title, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.adContainer = adContainer;
    this.bodyL = bodyL;
    this.descr = descr;
    this.howTo = howTo;
    this.mainContentRecycler = mainContentRecycler;
    this.recyclerFiles = recyclerFiles;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, which
    // is the view bind needs; the parent still supplies layout params. Attaching is then done by
    // hand, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming exactly the
    // first missing view; checks run in field order, e.g. with both descr and title absent, descr
    // is reported.
    missingId: {
      id = R.id.actionBtn;
      MaterialButton actionBtn = rootView.findViewById(id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.body_l;
      LinearLayout bodyL = rootView.findViewById(id);
      if (bodyL == null) {
        break missingId;
      }

      id = R.id.descr;
      TextView descr = rootView.findViewById(id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.how_to;
      TextView howTo = rootView.findViewById(id);
      if (howTo == null) {
        break missingId;
      }

      id = R.id.mainContentRecycler;
      RecyclerView mainContentRecycler = rootView.findViewById(id);
      if (mainContentRecycler == null) {
        break missingId;
      }

      id = R.id.recyclerFiles;
      RecyclerView recyclerFiles = rootView.findViewById(id);
      if (recyclerFiles == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // The cast expects a NestedScrollView root; any other root type throws ClassCastException
      // here after every lookup has succeeded.
      return new FragmentSingleBinding((NestedScrollView) rootView, actionBtn, adContainer, bodyL,
          descr, howTo, mainContentRecycler, recyclerFiles, title, topImage);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
