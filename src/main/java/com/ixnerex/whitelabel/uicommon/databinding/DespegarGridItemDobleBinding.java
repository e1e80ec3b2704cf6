/*
 * Holds the double-height grid item layout: a ConstraintLayout root with a text view, a
 * UiEvaDriver and an icon. The inflate overloads create the tree and delegate to bind. bind
 * resolves the three children in a fixed order and stops at the first absent one, raising a
 * NullPointerException that names its id. The root is exposed again as viewContainer, so both
 * fields point at one view.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

public final class DespegarGridItemDobleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doubleHeightGridItemText;

  @NonNull
  public final UiEvaDriver driver;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout viewContainer;

  private DespegarGridItemDobleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doubleHeightGridItemText, @NonNull UiEvaDriver driver,
      @NonNull ImageView icon, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.doubleHeightGridItemText = doubleHeightGridItemText;
    this.driver = driver;
    this.icon = icon;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridItemDobleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridItemDobleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent only so the inflater can build layout params. The view is added
    // afterwards when attachToParent is true, and a null parent then fails in addView.
    View root = inflater.inflate(R.layout.despegar_grid_item_doble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridItemDobleBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves the failing id behind. For example, if the
    // text view and driver resolve but the icon does not, id equals R.id.icon when the message is
    // built.
    missingId: {
      id = R.id.doubleHeightGridItemText;
      TextView doubleHeightGridItemText = ViewBindings.findChildViewById(rootView, id);
      if (doubleHeightGridItemText == null) {
        break missingId;
      }

      id = R.id.driver;
      // The driver is looked up only after the text view is found. A missing driver leaves id at
      // R.id.driver and skips the icon lookup.
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      return new DespegarGridItemDobleBinding((ConstraintLayout) rootView, doubleHeightGridItemText,
          driver, icon, viewContainer);
    }
    // Yields the package:id/name form of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
