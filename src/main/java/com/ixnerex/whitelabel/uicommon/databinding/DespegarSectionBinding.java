/*
 * Binds a layout made of a single RecyclerView root, exposed as items. bind casts the root once
 * and stores it as both the private root behind getRoot and the public items field, so both refer
 * to the same view.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarSectionBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView items;

  private DespegarSectionBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but attachToRoot stays false, so the RecyclerView itself
    // is returned and attached only through addView when asked; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.despegar_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionBinding bind(@NonNull View rootView) {
    // Guards against a null root at runtime, since the annotation alone does not.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child is searched for; the cast fails with ClassCastException if the layout root is not a
    // RecyclerView.
    RecyclerView items = (RecyclerView) rootView;

    return new DespegarSectionBinding((RecyclerView) rootView, items);
  }
}
