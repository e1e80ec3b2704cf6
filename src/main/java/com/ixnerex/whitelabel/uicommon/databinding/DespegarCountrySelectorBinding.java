/*
 * Binds the country selector layout: a LinearLayout root holding a spinner and a title. The
 * inflate overloads build the views and pass them to bind. bind exposes the root a second time as
 * lyCountrySelector and resolves the spinner and title by id. A missing child ends in a
 * NullPointerException whose message carries that child's resource name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyCountrySelector;

  @NonNull
  public final AppCompatSpinner spCountrySelector;

  @NonNull
  public final TextView title;

  private DespegarCountrySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyCountrySelector, @NonNull AppCompatSpinner spCountrySelector,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.lyCountrySelector = lyCountrySelector;
    this.spCountrySelector = spCountrySelector;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarCountrySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarCountrySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params only. Attaching when attachToParent is true needs
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.despegar_country_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarCountrySelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-id check can report. lyCountrySelector and the root
      // are the same view.
      LinearLayout lyCountrySelector = (LinearLayout) rootView;

      // The spinner is required. If it is absent, id stays at R.id.sp_country_selector and the
      // title is never looked up.
      id = R.id.sp_country_selector;
      AppCompatSpinner spCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (spCountrySelector == null) {
        break missingId;
      }

      // Reached only once the spinner has been found, so a missing title is the only failure that
      // reports R.id.title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DespegarCountrySelectorBinding((LinearLayout) rootView, lyCountrySelector,
          spCountrySelector, title);
    }
    // Builds the error text from the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
