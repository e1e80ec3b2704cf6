/*
 * Holds typed references to the ConstraintLayout root of wl_eva_button and its three children:
 * left and right icon image views and a text view. Both inflate overloads funnel into bind. bind
 * resolves each child by id in a fixed order and builds the binding only when all three are found.
 * Otherwise it throws with the name of the first absent id.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Definition eva button
 *
 */
public final class WlEvaButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView uiEvaButtonLeftIcon;

  @NonNull
  public final AppCompatImageView uiEvaButtonRightIcon;

  @NonNull
  public final TextView uiEvaButtonText;

  private WlEvaButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView uiEvaButtonLeftIcon,
      @NonNull AppCompatImageView uiEvaButtonRightIcon, @NonNull TextView uiEvaButtonText) {
    this.rootView = rootView;
    this.uiEvaButtonLeftIcon = uiEvaButtonLeftIcon;
    this.uiEvaButtonRightIcon = uiEvaButtonRightIcon;
    this.uiEvaButtonText = uiEvaButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEvaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEvaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachment is off lets the inflater create layout parameters for that
    // parent without adding the view. The explicit addView below then attaches it when asked,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.wl_eva_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEvaButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed. For
    // example, if the left icon is found but the right icon is not, the exception names
    // uiEvaButtonRightIcon and the text view is never looked up.
    missingId: {
      id = R.id.uiEvaButtonLeftIcon;
      AppCompatImageView uiEvaButtonLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButtonLeftIcon == null) {
        break missingId;
      }

      id = R.id.uiEvaButtonRightIcon;
      AppCompatImageView uiEvaButtonRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButtonRightIcon == null) {
        break missingId;
      }

      id = R.id.uiEvaButtonText;
      TextView uiEvaButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButtonText == null) {
        break missingId;
      }

      return new WlEvaButtonBinding((ConstraintLayout) rootView, uiEvaButtonLeftIcon,
          uiEvaButtonRightIcon, uiEvaButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
