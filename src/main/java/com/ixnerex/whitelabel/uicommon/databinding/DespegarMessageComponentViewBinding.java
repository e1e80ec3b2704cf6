/*
 * Binds a layout whose root view is itself a UiEvaMessage, so no child lookups are needed. bind
 * casts the given root and stores it twice, as the private root returned by getRoot and as the
 * public uiMessage field, both pointing to the same object.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage;

public final class DespegarMessageComponentViewBinding implements ViewBinding {
  @NonNull
  private final UiEvaMessage rootView;

  @NonNull
  public final UiEvaMessage uiMessage;

  private DespegarMessageComponentViewBinding(@NonNull UiEvaMessage rootView,
      @NonNull UiEvaMessage uiMessage) {
    this.rootView = rootView;
    this.uiMessage = uiMessage;
  }

  @Override
  @NonNull
  public UiEvaMessage getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarMessageComponentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarMessageComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the returned view is the inflated UiEvaMessage itself, added to the
    // parent only on request; a null parent then fails at addView.
    View root = inflater.inflate(R.layout.despegar_message_component_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarMessageComponentViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // message naming the parameter rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup: the root is the message view, and the cast throws ClassCastException if
    // the layout's root is any other type.
    UiEvaMessage uiMessage = (UiEvaMessage) rootView;

    return new DespegarMessageComponentViewBinding((UiEvaMessage) rootView, uiMessage);
  }
}
