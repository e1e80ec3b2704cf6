/*
 * Holds typed references to the seven child views of a list-row layout whose root is a
 * ConstraintLayout, so callers can reach the badge, chevron, icons, texts and driver without their
 * own lookups. Both inflate overloads end in bind, which finds each required child by id in a
 * fixed order and stops at the first one absent. Every reference is final and set once in the
 * private constructor, so a binding stays tied to the one view tree it was built from.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

public final class DespegarListDobleHeightItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower ConstraintLayout type rather than plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final UiEvaDriver driver;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final TextView listItemSubtitle;

  @NonNull
  public final TextView listItemText;

  @NonNull
  public final LinearLayout textContainer;

  private DespegarListDobleHeightItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeView, @NonNull AppCompatImageView chevron,
      @NonNull UiEvaDriver driver, @NonNull AppCompatImageView leftIcon,
      @NonNull TextView listItemSubtitle, @NonNull TextView listItemText,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.chevron = chevron;
    this.driver = driver;
    this.leftIcon = leftIcon;
    this.listItemSubtitle = listItemSubtitle;
    this.listItemText = listItemText;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout attributes on the root that depend on a container are not
   * turned into layout params, and nothing is attached; the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static DespegarListDobleHeightItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarListDobleHeightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it; attachToRoot stays
    // false and attaching is done by addView below, so bind always receives the inflated root
    // itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.despegar_list_doble_height_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarListDobleHeightItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set just before each lookup, so after a break it
    // still holds the id of the first view not found.
    int id;
    // Each break jumps past the return to the error path, skipping the remaining lookups; reaching
    // the return means all seven children were found.
    missingId: {
      id = R.id.badgeView;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.driver;
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.listItemSubtitle;
      TextView listItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemSubtitle == null) {
        break missingId;
      }

      id = R.id.listItemText;
      TextView listItemText = ViewBindings.findChildViewById(rootView, id);
      if (listItemText == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DespegarListDobleHeightItemBinding((ConstraintLayout) rootView, badgeView, chevron,
          driver, leftIcon, listItemSubtitle, listItemText, textContainer);
    }
    // getResourceName yields the full "package:id/name" form; for example, if badgeView is found
    // but chevron is not, id is R.id.chevron and the message ends in ":id/chevron".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
