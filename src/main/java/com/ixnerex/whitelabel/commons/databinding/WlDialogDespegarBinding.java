/*
 * View binding for a dialog layout whose ConstraintLayout root holds a title, body text, an image
 * and two buttons. bind looks up the five children in a fixed order and stops at the first missing
 * one, throwing with that view's resource name. The binding is built only when all five are found.
 * inflate always creates the view and then calls bind, attaching the root to a parent first when
 * asked.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.commons.R;

public final class WlDialogDespegarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final TextView title;

  private WlDialogDespegarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull Button cancelBtn, @NonNull ImageView imageView, @NonNull Button positiveBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.cancelBtn = cancelBtn;
    this.imageView = imageView;
    this.positiveBtn = positiveBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlDialogDespegarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlDialogDespegarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.wl_dialog_despegar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlDialogDespegarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id before searching, so after a break id names the first view not found.
    // For example, if body is present but cancelBtn is absent, id is R.id.cancelBtn and the
    // exception names it.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here instead of the missing-view exception.
      return new WlDialogDespegarBinding((ConstraintLayout) rootView, body, cancelBtn, imageView,
          positiveBtn, title);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
