/*
 * Binds the button layout, whose root is itself the UiEvaButton, so bind needs no child lookup.
 * inflate builds the view and calls bind, which only rejects null and casts. evaButton and the
 * root are therefore the same object.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton;

public final class DespegarButtonBinding implements ViewBinding {
  @NonNull
  private final UiEvaButton rootView;

  @NonNull
  public final UiEvaButton evaButton;

  private DespegarButtonBinding(@NonNull UiEvaButton rootView, @NonNull UiEvaButton evaButton) {
    this.rootView = rootView;
    this.evaButton = evaButton;
  }

  @Override
  @NonNull
  public UiEvaButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches afterwards only on request. attachToParent true with
    // a null parent fails inside addView.
    View root = inflater.inflate(R.layout.despegar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarButtonBinding bind(@NonNull View rootView) {
    // Without a child lookup, nothing else would reject a null view before the cast, so the null
    // case is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a UiEvaButton.
    UiEvaButton evaButton = (UiEvaButton) rootView;

    return new DespegarButtonBinding((UiEvaButton) rootView, evaButton);
  }
}
