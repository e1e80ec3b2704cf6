/*
 * Wraps a layout that consists of a single FragmentContainerView with no child views. bind
 * performs no id lookups: it checks the root for null, casts it, and stores it both as the root
 * and as fragmentContainerView.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlActivityGenericFragmentBinding implements ViewBinding {
  /**
   * Also stored in fragmentContainerView, so getRoot and that field return the same object.
   */
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private WlActivityGenericFragmentBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivityGenericFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityGenericFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the FragmentContainerView itself because attachToRoot is false; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.wl_activity_generic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityGenericFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard on rootView. It throws
    // before the cast can be reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container itself; a root of another class throws ClassCastException here.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;

    return new WlActivityGenericFragmentBinding((FragmentContainerView) rootView,
        fragmentContainerView);
  }
}
