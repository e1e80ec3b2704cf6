/*
 * Binds the simple grid item layout: a ConstraintLayout root with a LinearLayoutCompat header, an
 * icon and a text view. The inflate overloads create the tree and hand it to bind. bind resolves
 * header, icon and text in that order and throws a NullPointerException naming the first one it
 * cannot find. viewContainer refers to the same object as the root.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarGridItemSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView simpleText;

  @NonNull
  public final ConstraintLayout viewContainer;

  private DespegarGridItemSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat header, @NonNull ImageView icon, @NonNull TextView simpleText,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.simpleText = simpleText;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params, and adds the view only when attachToParent is true.
    // A null parent in that case makes addView throw.
    View root = inflater.inflate(R.layout.despegar_grid_item_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemSimpleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id holding
    // the failing resource. If only simpleText is missing, the first two lookups pass and id ends
    // as R.id.simpleText.
    missingId: {
      id = R.id.header;
      // header must be a LinearLayoutCompat in the layout, since the result is assigned to that
      // type.
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.simpleText;
      TextView simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      return new DespegarGridItemSimpleBinding((ConstraintLayout) rootView, header, icon,
          simpleText, viewContainer);
    }
    // Converts the remaining id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
