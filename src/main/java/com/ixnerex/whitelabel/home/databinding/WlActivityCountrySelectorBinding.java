/*
 * Wraps the country selector activity layout so callers get its root LinearLayout and its fragment
 * container as typed fields instead of repeated lookups. Both inflate overloads funnel into bind,
 * which resolves the one required child and builds the immutable binding. A missing child aborts
 * with an exception naming that view.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.home.R;

public final class WlActivityCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView countrySelectorFragment;

  private WlActivityCountrySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView countrySelectorFragment) {
    this.rootView = rootView;
    this.countrySelectorFragment = countrySelectorFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivityCountrySelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityCountrySelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the parent only supplies layout parameters; attaching is
    // done separately below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.wl_activity_country_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityCountrySelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // If country_selector_fragment is absent, id still holds its value at the break, so the thrown
    // message names that view; a root that is not a LinearLayout fails the cast instead.
    missingId: {
      id = R.id.country_selector_fragment;
      FragmentContainerView countrySelectorFragment = rootView.findViewById(id);
      if (countrySelectorFragment == null) {
        break missingId;
      }

      return new WlActivityCountrySelectorBinding((LinearLayout) rootView, countrySelectorFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
