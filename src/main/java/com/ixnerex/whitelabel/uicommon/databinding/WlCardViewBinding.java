/*
 * Binds a card layout with a CardView root holding a UiEvaDriver, four Guideline views, an image,
 * an overlay View, title and subtitle TextViews, and a ConstraintLayout container. bind resolves
 * the ten children by id in a fixed order, leaving the labeled block at the first one absent, and
 * builds the binding only after all ten are found. Both inflate overloads end in bind, and a miss
 * throws a NullPointerException naming the absent id.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

public final class WlCardViewBinding implements ViewBinding {
  /**
   * A CardView, so getRoot is typed as CardView. viewContainer is a separate descendant, not this
   * root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final UiEvaDriver driver;

  /**
   * The guidelines are real views in the tree, so each must be present with its id or bind fails
   * just as it does for a visible child.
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
  public final AppCompatImageView image;

  /**
   * Typed as plain View, so any view class under R.id.overlay satisfies the lookup.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout viewContainer;

  private WlCardViewBinding(@NonNull CardView rootView, @NonNull UiEvaDriver driver,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull Guideline guidelineTop,
      @NonNull AppCompatImageView image, @NonNull View overlay, @NonNull TextView subTitle,
      @NonNull TextView title, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.driver = driver;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.image = image;
    this.overlay = overlay;
    this.subTitle = subTitle;
    this.title = title;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WlCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the card root because attachToRoot is false. A later addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wl_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlCardViewBinding bind(@NonNull View rootView) {
    // Set before each of the ten lookups. After a break it names the view that was missing; the
    // order runs from driver through viewContainer, and the first one absent in that order is the
    // one reported.
    int id;
    missingId: {
      id = R.id.driver;
      // The driver is checked first, so a layout missing it reports this id even if other children
      // are also absent.
      UiEvaDriver driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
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

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast to CardView happens only after every child has been found. A root of any other
      // class throws ClassCastException here.
      return new WlCardViewBinding((CardView) rootView, driver, guidelineBottom, guidelineLeft,
          guidelineRight, guidelineTop, image, overlay, subTitle, title, viewContainer);
    }
    // Only a break leads here. The numeric id becomes a readable resource name for the exception,
    // and getResourceName itself throws for an id the resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
