/*
 * Binds the wl_activity_country_selector_account layout, whose root is a LinearLayout holding a
 * FragmentContainerView with id country_selector_fragment. Both inflate overloads inflate the
 * layout detached, attach it by hand if asked, and pass the root to bind. bind is the only path to
 * the private constructor and throws if the container is absent.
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

public final class WlActivityCountrySelectorAccountBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind must receive a LinearLayout for
   * its cast to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView countrySelectorFragment;

  private WlActivityCountrySelectorAccountBinding(@NonNull LinearLayout rootView,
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
  public static WlActivityCountrySelectorAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityCountrySelectorAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_activity_country_selector_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityCountrySelectorAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A missing container breaks out with id still equal to R.id.country_selector_fragment, which
    // the code after the block turns into a resource name for the message.
    missingId: {
      id = R.id.country_selector_fragment;
      FragmentContainerView countrySelectorFragment = ViewBindings.findChildViewById(rootView, id);
      if (countrySelectorFragment == null) {
        break missingId;
      }

      return new WlActivityCountrySelectorAccountBinding((LinearLayout) rootView,
          countrySelectorFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
