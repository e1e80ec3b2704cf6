/*
 * Binds the wl_activity_splash layout: a ConstraintLayout root with a LottieAnimationView, an
 * ImageView, and an included temp_shakira_splash subtree exposed as a nested
 * TempShakiraSplashBinding. bind finds the three views in order, then binds the included subtree
 * through TempShakiraSplashBinding.bind. A complete result therefore needs both this layout's ids
 * and the two image ids inside the included view.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ixnerex.whitelabel.home.R;

public final class WlActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imageView;

  /**
   * A whole nested binding, not a View; its getRoot is the view found under
   * R.id.temporalShakiraSplash, and the two images are reached through it.
   */
  @NonNull
  public final TempShakiraSplashBinding temporalShakiraSplash;

  private WlActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView imageView,
      @NonNull TempShakiraSplashBinding temporalShakiraSplash) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.imageView = imageView;
    this.temporalShakiraSplash = temporalShakiraSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivitySplashBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.temporalShakiraSplash;
      // Looked up as a plain View because it is only passed on; the nested bind does the cast to
      // ConstraintLayout.
      View temporalShakiraSplash = ViewBindings.findChildViewById(rootView, id);
      if (temporalShakiraSplash == null) {
        break missingId;
      }
      // Runs only after all three outer lookups succeed. If shakira_image or
      // shakira_logo_image_view is missing inside the include, the exception comes from the nested
      // bind and is not caught here, so the message names that inner id rather than
      // temporalShakiraSplash.
      TempShakiraSplashBinding binding_temporalShakiraSplash = TempShakiraSplashBinding.bind(temporalShakiraSplash);

      return new WlActivitySplashBinding((ConstraintLayout) rootView, animationView, imageView,
          binding_temporalShakiraSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
