/*
 * Holds the composite layout, a LinearLayoutCompat root containing a subtitle view and a text
 * view. The inflate overloads create the tree and hand it to bind. bind finds both children by id
 * and either returns a fully populated binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarCompositeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView compositeSubtitle;

  @NonNull
  public final TextView compositeText;

  private DespegarCompositeViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView compositeSubtitle, @NonNull TextView compositeText) {
    this.rootView = rootView;
    this.compositeSubtitle = compositeSubtitle;
    this.compositeText = compositeText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarCompositeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarCompositeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The view joins the parent afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.despegar_composite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarCompositeViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run subtitle first, then text, and the first miss ends the block. If both views are
    // absent, the message names composite_subtitle, because id still holds that value when the
    // break happens.
    missingId: {
      id = R.id.composite_subtitle;
      AppCompatTextView compositeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (compositeSubtitle == null) {
        break missingId;
      }

      id = R.id.composite_text;
      TextView compositeText = ViewBindings.findChildViewById(rootView, id);
      if (compositeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new DespegarCompositeViewBinding((LinearLayoutCompat) rootView, compositeSubtitle,
          compositeText);
    }
    // Converts the saved id into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
