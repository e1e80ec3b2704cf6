/*
 * Holds typed references to the views of the onboarding country selector layout. inflate builds
 * the view tree and hands it to bind, which looks up each required child by id in a fixed order.
 * bind either returns a binding that holds all of them or throws, naming the first id that is
 * missing. The constructor only stores what bind found, so a binding never holds a null view, and
 * getRoot returns the same root that was inflated or passed to bind.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.home.R;

/**
 * Binds the views of R.layout.wl_fragment_country_selector_on_boarding: logo, texts, the country
 * spinner and the next, skip and close actions under a ConstraintLayout root.
 */
public final class WlFragmentCountrySelectorOnBoardingBinding implements ViewBinding {
  /**
   * The layout root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds references; it sets no listener, adapter or text on any of these views.
   */
  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final AppCompatButton btSkip;

  @NonNull
  public final AppCompatImageButton ivbCloseAction;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatSpinner spCountrySelector;

  @NonNull
  public final AppCompatTextView tvCountryDescription;

  @NonNull
  public final AppCompatTextView tvCountryDescriptionNew;

  @NonNull
  public final AppCompatTextView tvCountrySelector;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind is the only way to build a binding, and every view is checked before it is
   * stored.
   */
  private WlFragmentCountrySelectorOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btNext, @NonNull AppCompatButton btSkip,
      @NonNull AppCompatImageButton ivbCloseAction, @NonNull AppCompatImageView logo,
      @NonNull AppCompatSpinner spCountrySelector, @NonNull AppCompatTextView tvCountryDescription,
      @NonNull AppCompatTextView tvCountryDescriptionNew,
      @NonNull AppCompatTextView tvCountrySelector, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btSkip = btSkip;
    this.ivbCloseAction = ivbCloseAction;
    this.logo = logo;
    this.spCountrySelector = spCountrySelector;
    this.tvCountryDescription = tvCountryDescription;
    this.tvCountryDescriptionNew = tvCountryDescriptionNew;
    this.tvCountrySelector = tvCountrySelector;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached for the caller to add.
   */
  @NonNull
  public static WlFragmentCountrySelectorOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it still supplies layout params for the root, even though inflate does
   * not attach the view.
   */
  @NonNull
  public static WlFragmentCountrySelectorOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.wl_fragment_country_selector_on_boarding, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all ten views are found. ViewBindings.findChildViewById searches the
   * children of rootView for each id.
   */
  @NonNull
  public static WlFragmentCountrySelectorOnBoardingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it; the block
    // can only be left through a break, because its last statement returns.
    missingId: {
      // The order of these checks decides which id is reported when several are missing: if
      // bt_skip and logo are both absent, the exception names bt_skip because its check comes
      // first.
      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      AppCompatButton btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.ivb_close_action;
      AppCompatImageButton ivbCloseAction = ViewBindings.findChildViewById(rootView, id);
      if (ivbCloseAction == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.sp_country_selector;
      AppCompatSpinner spCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (spCountrySelector == null) {
        break missingId;
      }

      id = R.id.tv_country_description;
      AppCompatTextView tvCountryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryDescription == null) {
        break missingId;
      }

      id = R.id.tv_country_description_new;
      AppCompatTextView tvCountryDescriptionNew = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryDescriptionNew == null) {
        break missingId;
      }

      id = R.id.tv_country_selector;
      AppCompatTextView tvCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (tvCountrySelector == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails if the layout root is any other type.
      return new WlFragmentCountrySelectorOnBoardingBinding((ConstraintLayout) rootView, btNext,
          btSkip, ivbCloseAction, logo, spCountrySelector, tvCountryDescription,
          tvCountryDescriptionNew, tvCountrySelector, tvDescription, tvTitle);
    }
    // getResourceName gives the full name in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the crash report shows which view the layout
    // lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
