/*
 * Binds the mod_item layout, whose root is a MaterialCardView holding another card, a name text
 * and two images. bind looks up four children by id and throws a NullPointerException naming the
 * first one missing. The fifth field, wholeCard, is not searched for but is the root itself.
 */
package com.mireren.sarit.boolboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mireren.sarit.boolboxapp.R;
import com.google.android.material.card.MaterialCardView;

public final class ModItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ImageView topImage;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final MaterialCardView wholeCard;

  private ModItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView name, @NonNull ImageView premiumIcon, @NonNull ImageView topImage,
      @NonNull MaterialCardView wholeCard) {
    this.rootView = rootView;
    this.card = card;
    this.name = name;
    this.premiumIcon = premiumIcon;
    this.topImage = topImage;
    this.wholeCard = wholeCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is the card root; attaching then uses addView, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mod_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break reports the view that was missing, checked in
    // the order card, name, premium_icon, topImage.
    missingId: {
      id = R.id.card;
      MaterialCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premium_icon;
      ImageView premiumIcon = rootView.findViewById(id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // The root is reused rather than looked up by id, so wholeCard and rootView always refer to
      // the same card; a root of another type fails here with ClassCastException.
      MaterialCardView wholeCard = (MaterialCardView) rootView;

      return new ModItemBinding((MaterialCardView) rootView, card, name, premiumIcon, topImage,
          wholeCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
