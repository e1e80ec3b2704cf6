/*
 * Binds a small layout in which a ConstraintLayout root holds a CircularProgressIndicator and a
 * TextView. inflate builds the tree and passes it to bind, which finds both children by id and
 * wraps them with the root. A missing child ends in a NullPointerException that names its id.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class DespegarTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator loader;

  @NonNull
  public final TextView textView;

  private DespegarTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator loader, @NonNull TextView textView) {
    this.rootView = rootView;
    this.loader = loader;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item root as the return value. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.despegar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarTextBinding bind(@NonNull View rootView) {
    int id;
    // The loader is resolved before the text view, so if both are absent the loader's id is the
    // one reported.
    missingId: {
      id = R.id.loader;
      CircularProgressIndicator loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.text_view;
      // The id is R.id.text_view while the field is textView; renaming either side must keep this
      // mapping.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups have succeeded.
      return new DespegarTextBinding((ConstraintLayout) rootView, loader, textView);
    }
    // Reached only on a break; the exception message carries the resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
