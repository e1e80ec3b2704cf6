/*
 * Binds the trip_mode_home_header layout to its background view and image, its city name and
 * description texts, a UiEvaButton, and four guidelines. It can be inflated on its own.
 * FragmentTripModeBinding.bind also calls bind here on the view it finds as its header, so the
 * checks below run as part of binding that screen too. bind checks nine ids in order and either
 * returns a binding holding all of them or throws naming the first that was absent.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton;

public final class TripModeHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view class under the background id; only the id is
   * checked.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final UiEvaButton closeButtom;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Bound from the id status_bar_height; a layout change must keep that exact id or bind throws.
   */
  @NonNull
  public final Guideline statusBarHeight;

  @NonNull
  public final Guideline textGuideline;

  private TripModeHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull ImageView backgroundImage, @NonNull TextView cityName,
      @NonNull UiEvaButton closeButtom, @NonNull TextView description,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline statusBarHeight, @NonNull Guideline textGuideline) {
    this.rootView = rootView;
    this.background = background;
    this.backgroundImage = backgroundImage;
    this.cityName = cityName;
    this.closeButtom = closeButtom;
    this.description = description;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.statusBarHeight = statusBarHeight;
    this.textGuideline = textGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripModeHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripModeHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind sees this layout's root; addView below attaches it
    // only on request.
    View root = inflater.inflate(R.layout.trip_mode_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripModeHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a break it names the missing view. With several views
    // missing, the earliest in this order is reported, for example cityName before description.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.closeButtom;
      UiEvaButton closeButtom = ViewBindings.findChildViewById(rootView, id);
      if (closeButtom == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.status_bar_height;
      Guideline statusBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHeight == null) {
        break missingId;
      }

      id = R.id.textGuideline;
      Guideline textGuideline = ViewBindings.findChildViewById(rootView, id);
      if (textGuideline == null) {
        break missingId;
      }

      // The nine views and the root are stored as found. The cast requires the header layout to
      // have a ConstraintLayout root.
      return new TripModeHomeHeaderBinding((ConstraintLayout) rootView, background, backgroundImage,
          cityName, closeButtom, description, guidelineLeft, guidelineRight, statusBarHeight,
          textGuideline);
    }
    // When reached through FragmentTripModeBinding, this message names a header child id, not the
    // header id itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
