/*
 * Binds the wl_activity_confirm_account layout, whose ConstraintLayout root holds one required
 * ProgressBar under the id loadingContainer. Both inflate overloads inflate the layout detached
 * and then call bind, which either finds the bar or throws a NullPointerException naming its id.
 */
package com.ixnerex.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.R;

public final class WlActivityConfirmAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingContainer;

  private WlActivityConfirmAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingContainer) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlActivityConfirmAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlActivityConfirmAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so the view handed to bind is
    // this layout's root, not the parent.
    View root = inflater.inflate(R.layout.wl_activity_confirm_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlActivityConfirmAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With a single lookup, this block ends either in the constructor call or, when the bar is
    // missing, in the exception below with id equal to R.id.loadingContainer.
    missingId: {
      id = R.id.loadingContainer;
      ProgressBar loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new WlActivityConfirmAccountBinding((ConstraintLayout) rootView, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
