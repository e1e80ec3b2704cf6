/*
 * Binds the wl_products layout, a LinearLayout root with a single ComposeView child, and exposes
 * both. inflate creates the tree, optionally attaches it and delegates to bind. bind throws,
 * naming the compose id, when that child cannot be found.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Definition compose wrapper
 *
 */
public final class WlProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView compose;

  private WlProductsBinding(@NonNull LinearLayout rootView, @NonNull ComposeView compose) {
    this.rootView = rootView;
    this.compose = compose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation without a parent: the root comes back unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent is not allowed, because addView below is called on
    // parent directly.
    View root = inflater.inflate(R.layout.wl_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlProductsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.compose;
      // The lookup covers only the root's descendants and yields null for a root that is not a
      // ViewGroup. That case is then reported as a missing compose id.
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      return new WlProductsBinding((LinearLayout) rootView, compose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
