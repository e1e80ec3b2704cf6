/*
 * Binds the configurable list's separator row, whose layout is a lone LinearLayout exposed both as
 * getRoot() and as separator. bind performs no child lookups, so it fails only on a null root or
 * one that is not a LinearLayout.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlConfigurableListSeparatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout separator;

  private WlConfigurableListSeparatorItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the view is added manually after being
    // inflated detached.
    View root = inflater.inflate(R.layout.wl_configurable_list_separator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListSeparatorItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding holding a null root would be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout separator = (LinearLayout) rootView;
    return new WlConfigurableListSeparatorItemBinding((LinearLayout) rootView, separator);
  }
}
