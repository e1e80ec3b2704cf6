/*
 * Wraps the activity_reels layout in typed view references: inflate builds the view tree and hands
 * its root to bind. bind looks up the back button and the ViewPager2 by id and stores them beside
 * the root ConstraintLayout. The constructor is private, so every instance comes from bind and
 * holds all three views. If either lookup fails, bind throws instead of returning.
 */
package com.ixnerex.whitelabel.reels.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixnerex.whitelabel.reels.R;

public final class ActivityReelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ViewPager2 reelsViewPager;

  private ActivityReelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backButton, @NonNull ViewPager2 reelsViewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.reelsViewPager = reelsViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it below only when
    // attachToParent is true, so bind always gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_reels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReelsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the first view that
    // was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.reels_view_pager;
      ViewPager2 reelsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (reelsViewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityReelsBinding((ConstraintLayout) rootView, backButton, reelsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
