/*
 * Binds the wl_activity_country_selector_on_boarding layout, a LinearLayout root with a
 * FragmentContainerView under country_selector_fragment. inflate creates the tree detached,
 * optionally adds it to the given parent, and passes it to bind. bind finds the container and
 * wraps both views, or throws a NullPointerException naming the absent id.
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
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;

public final class WlActivityCountrySelectorOnBoardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView countrySelectorFragment;

  private WlActivityCountrySelectorOnBoardingBinding(@NonNull LinearLayout rootView,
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
  public static WlActivityCountrySelectorOnBoardingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityCountrySelectorOnBoardingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Apart from the layout named here, this class matches
    // WlActivityCountrySelectorAccountBinding, and both look up R.id.country_selector_fragment, so
    // each layout must declare a view under that id.
    View root = inflater.inflate(R.layout.wl_activity_country_selector_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityCountrySelectorOnBoardingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.country_selector_fragment;
      FragmentContainerView countrySelectorFragment = ViewBindings.findChildViewById(rootView, id);
      if (countrySelectorFragment == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, the root type of this layout, or the cast throws
      // ClassCastException.
      return new WlActivityCountrySelectorOnBoardingBinding((LinearLayout) rootView,
          countrySelectorFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
