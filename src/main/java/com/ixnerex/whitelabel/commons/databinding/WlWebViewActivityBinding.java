/*
 * View binding for an activity layout that consists of a single FragmentContainerView, exposed
 * both as the root and as webViewFragment. inflate creates it and calls bind, attaching it to the
 * parent when requested.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.commons.R;

public final class WlWebViewActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView webViewFragment;

  private WlWebViewActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView webViewFragment) {
    this.rootView = rootView;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WlWebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlWebViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wl_web_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlWebViewActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the fragment container itself, so no lookup can fail; only a null root or a root
    // of another type throws.
    FragmentContainerView webViewFragment = (FragmentContainerView) rootView;

    return new WlWebViewActivityBinding((FragmentContainerView) rootView, webViewFragment);
  }
}
