/*
 * Binds the children that a merge layout adds into an existing tab view. inflate puts the layout's
 * views straight into parent and then binds parent itself, so the binding's root is the caller's
 * view rather than a new one. bind requires all four ids and throws with the name of the first one
 * missing.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;

/**
 * Binds the views that R.layout.wl_ui_bottom_navigation_view_item, a <merge> layout, adds to a
 * tab of the bottom bar: icon, selected-state icon, label and badge dot.
 */
public final class WlUiBottomNavigationViewItemBinding implements ViewBinding {
  /**
   * The parent the merge layout was inflated into, or whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View badgeRedDot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView selectedIcon;

  private WlUiBottomNavigationViewItemBinding(@NonNull View rootView, @NonNull View badgeRedDot,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.badgeRedDot = badgeRedDot;
    this.icon = icon;
    this.label = label;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because a merge layout cannot be inflated without a
   * root to receive its views.
   */
  @NonNull
  public static WlUiBottomNavigationViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is a <merge>: its views become children of parent, which is also the root
    // this binding reports.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.wl_ui_bottom_navigation_view_item, parent);
    return bind(parent);
  }

  @NonNull
  public static WlUiBottomNavigationViewItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The checks run badgeRedDot, icon, label, selectedIcon in that order, and the first absent id
    // is the one reported.
    missingId: {
      id = R.id.badgeRedDot;
      View badgeRedDot = ViewBindings.findChildViewById(rootView, id);
      if (badgeRedDot == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new WlUiBottomNavigationViewItemBinding(rootView, badgeRedDot, icon, label,
          selectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
