/*
 * Binds the temp_shakira_splash layout, a ConstraintLayout holding two ImageViews with the ids
 * shakira_image and shakira_logo_image_view. Besides its own inflate overloads,
 * WlActivitySplashBinding.bind calls bind here on the view found under R.id.temporalShakiraSplash.
 * That view must therefore be a ConstraintLayout containing both images.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;

public final class TempShakiraSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shakiraImage;

  @NonNull
  public final ImageView shakiraLogoImageView;

  private TempShakiraSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shakiraImage, @NonNull ImageView shakiraLogoImageView) {
    this.rootView = rootView;
    this.shakiraImage = shakiraImage;
    this.shakiraLogoImageView = shakiraLogoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempShakiraSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempShakiraSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temp_shakira_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempShakiraSplashBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run shakira_image first, then shakira_logo_image_view. If both are absent, only
    // shakira_image is named, because the first break ends the block.
    missingId: {
      id = R.id.shakira_image;
      ImageView shakiraImage = ViewBindings.findChildViewById(rootView, id);
      if (shakiraImage == null) {
        break missingId;
      }

      id = R.id.shakira_logo_image_view;
      ImageView shakiraLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (shakiraLogoImageView == null) {
        break missingId;
      }

      return new TempShakiraSplashBinding((ConstraintLayout) rootView, shakiraImage,
          shakiraLogoImageView);
    }
    // When this bind was called from WlActivitySplashBinding, this exception propagates through
    // that caller and names the inner missing id, not temporalShakiraSplash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
