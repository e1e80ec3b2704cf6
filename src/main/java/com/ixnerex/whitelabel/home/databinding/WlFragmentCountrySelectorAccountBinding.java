/*
 * Binds the wl_fragment_country_selector_account layout: a ConstraintLayout root holding a
 * ProgressBar, a RecyclerView and an included toolbar wrapped as a WlToolBarBinding from the
 * commons module. bind looks up loadingContainer, recyclerView and toolBarLayout in that order. It
 * hands the last view to WlToolBarBinding.bind before building the binding, so the constructor
 * receives the nested binding rather than the raw view.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.commons.databinding.WlToolBarBinding;
import com.ixnerex.whitelabel.home.R;

public final class WlFragmentCountrySelectorAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The toolbar is held as the binding returned by WlToolBarBinding.bind, so callers reach its
   * contents through that object rather than through fields here.
   */
  @NonNull
  public final WlToolBarBinding toolBarLayout;

  private WlFragmentCountrySelectorAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingContainer, @NonNull RecyclerView recyclerView,
      @NonNull WlToolBarBinding toolBarLayout) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.recyclerView = recyclerView;
    this.toolBarLayout = toolBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlFragmentCountrySelectorAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlFragmentCountrySelectorAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_fragment_country_selector_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlFragmentCountrySelectorAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // If recyclerView is absent, id is R.id.recyclerView when the block is left, and the toolbar
    // is never looked up or bound.
    missingId: {
      id = R.id.loadingContainer;
      ProgressBar loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // Any exception thrown by WlToolBarBinding.bind is not caught here; it leaves this method
      // directly and skips the message built below.
      WlToolBarBinding binding_toolBarLayout = WlToolBarBinding.bind(toolBarLayout);

      // The cast requires rootView to be this layout's ConstraintLayout root.
      return new WlFragmentCountrySelectorAccountBinding((ConstraintLayout) rootView,
          loadingContainer, recyclerView, binding_toolBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
