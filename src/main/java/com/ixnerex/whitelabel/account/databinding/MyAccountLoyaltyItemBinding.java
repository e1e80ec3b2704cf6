/*
 * Gives typed, non-null access to the loyalty card's views. bind checks five ids in a fixed order
 * (arrow, card, icon, points, title) and builds the binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first id that is missing. inflate creates the layout
 * without attaching it first, then calls bind; MyAccountHeaderBinding calls bind on its loyalty
 * include.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;

/**
 * Binds the views of R.layout.my_account_loyalty_item: the loyalty card with its icon, title,
 * points badge and arrow under a FrameLayout root.
 */
public final class MyAccountLoyaltyItemBinding implements ViewBinding {
  /**
   * The FrameLayout root, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under R.id.arrow; each field must match its declared type, or bind fails with
   * ClassCastException at the assignment.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * A CardView found by id like the other views; the layout may nest the text and icons inside it.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView icon;

  /**
   * The text view for the points value, found under R.id.points.
   */
  @NonNull
  public final TextView points;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and has already checked every view for null.
   */
  private MyAccountLoyaltyItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull CardView card, @NonNull ImageView icon, @NonNull TextView points,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.card = card;
    this.icon = icon;
    this.points = points;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_loyalty_item, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountLoyaltyItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is updated before each lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to FrameLayout fails if the layout root is any other type.
      return new MyAccountLoyaltyItemBinding((FrameLayout) rootView, arrow, card, icon, points,
          title);
    }
    // Example: with arrow, card and icon present but points missing, bind breaks with id equal to
    // R.id.points, never looks up title, and the message names points.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
