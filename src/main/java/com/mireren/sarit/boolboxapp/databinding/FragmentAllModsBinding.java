/*
 * Holds typed references to the views of the fragment_all_mods layout: an ad container, a list,
 * and a premium image under a ConstraintLayout root. inflate builds the layout and calls bind.
 * bind looks up the three children by id in order and throws a NullPointerException naming the
 * first absent id.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mireren.sarit.boolboxapp.R;

public final class FragmentAllModsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the three view fields is non-null once a binding exists.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final RecyclerView mainContentRecycler;

  @NonNull
  public final ImageView premiumCard;

  private FragmentAllModsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull RecyclerView mainContentRecycler,
      @NonNull ImageView premiumCard) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.mainContentRecycler = mainContentRecycler;
    this.premiumCard = premiumCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllModsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching. The root is then added to the parent only when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentAllModsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_mods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ad_container, mainContentRecycler, premium_card. For example, if only
   * premium_card is missing, the first two lookups succeed, id is left holding premium_card, and
   * the exception names it.
   */
  @NonNull
  public static FragmentAllModsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.mainContentRecycler;
      RecyclerView mainContentRecycler = rootView.findViewById(id);
      if (mainContentRecycler == null) {
        break missingId;
      }

      id = R.id.premium_card;
      ImageView premiumCard = rootView.findViewById(id);
      if (premiumCard == null) {
        break missingId;
      }

      // The cast requires the fragment's root to be a ConstraintLayout.
      return new FragmentAllModsBinding((ConstraintLayout) rootView, adContainer,
          mainContentRecycler, premiumCard);
    }
    // Reached only by a break out of the labelled block, with id set to the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
