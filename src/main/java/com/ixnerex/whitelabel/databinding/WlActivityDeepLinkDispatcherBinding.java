/*
 * Gives typed access to the wl_activity_deep_link_dispatcher layout: a ConstraintLayout root and
 * the ProgressBar with id loadingContainer. inflate builds the view tree without attaching it,
 * adds it to the parent if asked, then hands it to bind. bind is also the entry point for an
 * existing tree, and it refuses to build a binding if the bar is missing.
 */
package com.ixnerex.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.R;

public final class WlActivityDeepLinkDispatcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingContainer;

  private WlActivityDeepLinkDispatcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingContainer) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivityDeepLinkDispatcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityDeepLinkDispatcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_activity_deep_link_dispatcher, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityDeepLinkDispatcherBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingContainer;
      ProgressBar loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's ConstraintLayout root; any other root type
      // fails here with a ClassCastException even though the lookup succeeded.
      return new WlActivityDeepLinkDispatcherBinding((ConstraintLayout) rootView, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
