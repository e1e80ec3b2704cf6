/*
 * Binds the wl_eva_driver layout, a ConstraintLayout root with a text view and a left icon image
 * view, exposed as public final fields. The inflate overloads create the view tree and hand it to
 * bind. bind checks driverText first and uiDriverLeftIcon second, so a layout missing both reports
 * driverText.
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
 * Definition eva driver
 *
 */
public final class WlEvaDriverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView driverText;

  @NonNull
  public final AppCompatImageView uiDriverLeftIcon;

  private WlEvaDriverBinding(@NonNull ConstraintLayout rootView, @NonNull TextView driverText,
      @NonNull AppCompatImageView uiDriverLeftIcon) {
    this.rootView = rootView;
    this.driverText = driverText;
    this.uiDriverLeftIcon = uiDriverLeftIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEvaDriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEvaDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters. Attachment, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.wl_eva_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEvaDriverBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.driverText;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup. Either case counts as a missing view.
      TextView driverText = ViewBindings.findChildViewById(rootView, id);
      if (driverText == null) {
        break missingId;
      }

      id = R.id.uiDriverLeftIcon;
      AppCompatImageView uiDriverLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiDriverLeftIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new WlEvaDriverBinding((ConstraintLayout) rootView, driverText, uiDriverLeftIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
