/*
 * Binds the reel grid item layout: a ConstraintLayout root with two image views, image and play,
 * plus a text view. The inflate overloads inflate the layout and call bind. bind looks the three
 * children up in order and throws a NullPointerException naming the first missing id.
 * viewContainer is the root under a second name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarGridItemReelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final TextView reelGridItemText;

  @NonNull
  public final ConstraintLayout viewContainer;

  private DespegarGridItemReelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull AppCompatImageView play,
      @NonNull TextView reelGridItemText, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.image = image;
    this.play = play;
    this.reelGridItemText = reelGridItemText;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemReelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemReelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params, attaching afterwards when requested.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.despegar_grid_item_reel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemReelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so the break carries the missing id to the error
    // below. If image and play resolve but the text view does not, the message names
    // reelGridItemText.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play;
      // image and play are both AppCompatImageView, but they are told apart by their distinct ids,
      // not by type.
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.reelGridItemText;
      TextView reelGridItemText = ViewBindings.findChildViewById(rootView, id);
      if (reelGridItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      return new DespegarGridItemReelBinding((ConstraintLayout) rootView, image, play,
          reelGridItemText, viewContainer);
    }
    // The id saved by the failing lookup becomes a readable resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
