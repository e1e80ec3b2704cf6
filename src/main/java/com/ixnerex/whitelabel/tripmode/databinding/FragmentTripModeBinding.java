/*
 * Binds the fragment_trip_mode layout, whose root is a SwipeRefreshContainer, to its app bar,
 * collapsing toolbar, scroll view, three RecyclerViews, toolbar parts and a voucher container. Two
 * entries are included sub-layouts: the views found under header and voucher_detail are passed to
 * TripModeHomeHeaderBinding.bind and TripModeVoucherStatusBinding.bind. This binding therefore
 * nests theirs, and their own id checks run inside this one. bind walks the ids in a fixed order
 * and either returns a binding with every field set or throws on the first absent view.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh.SwipeRefreshContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentTripModeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshContainer rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding rather than a view; its root view is reached through header.getRoot().
   */
  @NonNull
  public final TripModeHomeHeaderBinding header;

  @NonNull
  public final RecyclerView mainActionContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView sectionsContainer;

  @NonNull
  public final RecyclerView sectionsHeaderContainer;

  @NonNull
  public final SwipeRefreshContainer swipeToRefresh;

  @NonNull
  public final ImageView toolBarIcon;

  @NonNull
  public final Toolbar toolBarLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TripModeVoucherStatusBinding voucherDetail;

  @NonNull
  public final FrameLayout voucherDetailContainer;

  private FragmentTripModeBinding(@NonNull SwipeRefreshContainer rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull TripModeHomeHeaderBinding header,
      @NonNull RecyclerView mainActionContainer, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView sectionsContainer, @NonNull RecyclerView sectionsHeaderContainer,
      @NonNull SwipeRefreshContainer swipeToRefresh, @NonNull ImageView toolBarIcon,
      @NonNull Toolbar toolBarLayout, @NonNull TextView toolbarTitle,
      @NonNull TripModeVoucherStatusBinding voucherDetail,
      @NonNull FrameLayout voucherDetailContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.nestedScrollView = nestedScrollView;
    this.sectionsContainer = sectionsContainer;
    this.sectionsHeaderContainer = sectionsHeaderContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.toolBarIcon = toolBarIcon;
    this.toolBarLayout = toolBarLayout;
    this.toolbarTitle = toolbarTitle;
    this.voucherDetail = voucherDetail;
    this.voucherDetailContainer = voucherDetailContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root reaches bind; attachment, when requested,
    // happens through addView afterwards.
    View root = inflater.inflate(R.layout.fragment_trip_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripModeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks on null, so after the block id holds the
    // first missing id in this order.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because the included layout's root is bound through its own
      // binding class.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind throws on its own missing children, with an id from the header layout,
      // before the later ids below are checked. A header with a missing child is therefore
      // reported even if an outer view further down is also absent.
      TripModeHomeHeaderBinding headerBinding = TripModeHomeHeaderBinding.bind(header);

      id = R.id.mainActionContainer;
      RecyclerView mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = R.id.sectionsHeaderContainer;
      RecyclerView sectionsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsHeaderContainer == null) {
        break missingId;
      }

      // The refresh container needs no lookup because it is the root itself. id is not updated and
      // this step cannot fail; the constructor call relies on the same root type.
      SwipeRefreshContainer swipeToRefresh = (SwipeRefreshContainer) rootView;

      id = R.id.toolBarIcon;
      ImageView toolBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolBarIcon == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      Toolbar toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.voucher_detail;
      // Found as a plain View. TripModeVoucherStatusBinding.bind then requires its three status
      // children and throws naming its own id if one is missing.
      View voucherDetail = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetail == null) {
        break missingId;
      }
      TripModeVoucherStatusBinding voucherDetailBinding = TripModeVoucherStatusBinding.bind(voucherDetail);

      id = R.id.voucherDetailContainer;
      FrameLayout voucherDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherDetailContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups and both nested binds succeed. rootView is passed
      // both as the root and, through swipeToRefresh, as a field.
      return new FragmentTripModeBinding((SwipeRefreshContainer) rootView, appBarLayout,
          collapsingToolbar, coordinator, headerBinding, mainActionContainer, nestedScrollView,
          sectionsContainer, sectionsHeaderContainer, swipeToRefresh, toolBarIcon, toolBarLayout,
          toolbarTitle, voucherDetailBinding, voucherDetailContainer);
    }
    // Example: if sectionsHeaderContainer is absent while all earlier ids are found, id still
    // holds R.id.sectionsHeaderContainer and the message ends with id/sectionsHeaderContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
