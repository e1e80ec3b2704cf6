/*
 * Gives typed access to every named view in the wl_eva_message layout: a ConstraintLayout root, a
 * button container, four guidelines, an icon, three text views and a UiEvaButton. The inflate
 * overloads build the tree and pass it to bind. bind resolves ten ids in declaration order and
 * constructs the binding only if all are present. Any absent id stops the sequence and is reported
 * by resource name, so later ids are not checked.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton;

/**
 * Definition eva message component
 *
 */
public final class WlEvaMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * The four Guideline fields are ConstraintLayout helper views. bind requires them just like
   * visible views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Typed as UiEvaButton, so the view with this id must be that class or a subclass. Otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UiEvaButton uiEvaButton;

  private WlEvaMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop, @NonNull ImageView icon, @NonNull TextView link,
      @NonNull TextView message, @NonNull TextView title, @NonNull UiEvaButton uiEvaButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.icon = icon;
    this.link = link;
    this.message = message;
    this.title = title;
    this.uiEvaButton = uiEvaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlEvaMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlEvaMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters and leaves attaching to addView, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wl_eva_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlEvaMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.buttonContainer;
      // Lookups run in a fixed order. If, say, buttonContainer and icon are both absent, only
      // buttonContainer is reported, because the break leaves id holding its value. A root that is
      // not a ViewGroup also fails here, at the first id.
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uiEvaButton;
      // This is the last lookup; on success every local is non-null, matching the @NonNull
      // contract of the constructor.
      UiEvaButton uiEvaButton = ViewBindings.findChildViewById(rootView, id);
      if (uiEvaButton == null) {
        break missingId;
      }

      return new WlEvaMessageBinding((ConstraintLayout) rootView, buttonContainer,
          guidelineBottom, guidelineLeft, guidelineRight, guidelineTop, icon, link, message, title,
          uiEvaButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
