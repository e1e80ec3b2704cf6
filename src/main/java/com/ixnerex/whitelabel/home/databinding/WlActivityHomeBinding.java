/*
 * Binds the wl_activity_home layout: a LinearLayoutCompat root with a FrameLayout
 * fragment_container, a MotionLayout and a BottomNavigationView from this module's widget package.
 * bind resolves the three views in that order and builds the binding only if all are found;
 * otherwise it throws a NullPointerException naming the first absent id. Both inflate overloads
 * route through bind after inflating the layout detached from any parent.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;
import com.ixnerex.whitelabel.home.widget.BottomNavigationView;

public final class WlActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MotionLayout motionLayout;

  /**
   * The type is com.ixnerex.whitelabel.home.widget.BottomNavigationView. The view under
   * R.id.navigationView must be of that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final BottomNavigationView navigationView;

  private WlActivityHomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull MotionLayout motionLayout,
      @NonNull BottomNavigationView navigationView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.motionLayout = motionLayout;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Worked case: if fragment_container and motionLayout exist but navigationView does not, id is
    // R.id.navigationView when the block is left, and that name appears in the message.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat.
      return new WlActivityHomeBinding((LinearLayoutCompat) rootView, fragmentContainer,
          motionLayout, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
