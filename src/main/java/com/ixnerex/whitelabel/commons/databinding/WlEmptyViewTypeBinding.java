/*
 * View binding for a layout that is a bare LinearLayout with no bound children, so bind only wraps
 * the root. inflate creates the layout and calls bind, attaching it to the parent when asked.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.commons.R;

public final class WlEmptyViewTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WlEmptyViewTypeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEmptyViewTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEmptyViewTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_empty_view_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEmptyViewTypeBinding bind(@NonNull View rootView) {
    // A null root throws at once with the parameter name, and a root that is not a LinearLayout
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WlEmptyViewTypeBinding((LinearLayout) rootView);
  }
}
