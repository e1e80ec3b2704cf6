/*
 * Binds a layout with a FrameLayout root that contains an ImageView badge, a ConstraintLayout
 * card, an AppCompatImageView icon and a TextView. bind resolves the four children in that order
 * and, after all are found, builds the binding. Both inflate overloads route through bind. If any
 * child is missing, the first one absent in that order is named in a NullPointerException.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class MainActionViewBinding implements ViewBinding {
  /**
   * A FrameLayout, not a ConstraintLayout, so getRoot is declared with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  private MainActionViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView badgeView,
      @NonNull ConstraintLayout card, @NonNull AppCompatImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.card = card;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root, not the parent. The
    // separate addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each search, so after a break it identifies the child that was not
      // found.
      id = R.id.badgeView;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The FrameLayout cast on the root runs only after the four lookups succeed; a root of
      // another class throws ClassCastException here.
      return new MainActionViewBinding((FrameLayout) rootView, badgeView, card, icon, text);
    }
    // A break is the only way here. getResourceName supplies the readable id for the message and
    // throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
