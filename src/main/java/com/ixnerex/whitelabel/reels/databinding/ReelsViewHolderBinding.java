/*
 * Gives typed access to the nine named views of the reels_view_holder layout, including the
 * StyledPlayerView and the like, share, sound and CTA controls. inflate creates the tree and
 * passes its root to bind. bind checks each id in a fixed order and either builds a binding
 * holding every view or throws naming the first id that was absent. The private constructor only
 * stores references, so a returned binding never has a missing view.
 */
package com.ixnerex.whitelabel.reels.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.reels.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ReelsViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat ctaButton;

  /**
   * Guidelines are bound like the other views even though they draw nothing; their positions can
   * be read or changed through these two fields.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Button likedButton;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final TextView reelsCtaTitle;

  @NonNull
  public final TextView reelsTitle;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final ImageButton soundButton;

  private ReelsViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat ctaButton, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull Button likedButton,
      @NonNull StyledPlayerView playerView, @NonNull TextView reelsCtaTitle,
      @NonNull TextView reelsTitle, @NonNull Button shareButton,
      @NonNull ImageButton soundButton) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.likedButton = likedButton;
    this.playerView = playerView;
    this.reelsCtaTitle = reelsCtaTitle;
    this.reelsTitle = reelsTitle;
    this.shareButton = shareButton;
    this.soundButton = soundButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReelsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent applies no parent layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReelsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call. When attachToParent is true, the root is
    // added with addView afterwards, which keeps root equal to the layout's own top view for bind.
    View root = inflater.inflate(R.layout.reels_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReelsViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below assigns id first and leaves the block with break on null, so after the
    // block id names the first view not found. The order of the checks decides which id is
    // reported when several are absent.
    missingId: {
      id = R.id.ctaButton;
      LinearLayoutCompat ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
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

      id = R.id.likedButton;
      Button likedButton = ViewBindings.findChildViewById(rootView, id);
      if (likedButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.reelsCtaTitle;
      TextView reelsCtaTitle = ViewBindings.findChildViewById(rootView, id);
      if (reelsCtaTitle == null) {
        break missingId;
      }

      id = R.id.reelsTitle;
      TextView reelsTitle = ViewBindings.findChildViewById(rootView, id);
      if (reelsTitle == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.soundButton;
      ImageButton soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast needs a ConstraintLayout root or
      // throws ClassCastException.
      return new ReelsViewHolderBinding((ConstraintLayout) rootView, ctaButton, guidelineLeft,
          guidelineRight, likedButton, playerView, reelsCtaTitle, reelsTitle, shareButton,
          soundButton);
    }
    // getResourceName gives the full package:type/entry form, so a missing share button yields a
    // message ending in :id/shareButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
