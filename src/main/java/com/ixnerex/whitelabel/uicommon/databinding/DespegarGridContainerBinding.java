/*
 * Binds the grid container layout, whose root view is a RecyclerView. inflate creates the view
 * tree and passes it to bind, which checks for null and casts the root. The items field and the
 * root refer to the same RecyclerView instance.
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

public final class DespegarGridContainerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView items;

  private DespegarGridContainerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarGridContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarGridContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without adding the view, then adds it only
    // when attachToParent is true. That case requires a non-null parent.
    View root = inflater.inflate(R.layout.despegar_grid_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarGridContainerBinding bind(@NonNull View rootView) {
    // Rejects a null argument before the cast, since there is no lookup to catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    RecyclerView items = (RecyclerView) rootView;

    return new DespegarGridContainerBinding((RecyclerView) rootView, items);
  }
}
