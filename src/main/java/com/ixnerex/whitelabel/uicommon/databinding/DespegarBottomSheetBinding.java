/*
 * Gives typed access to the bottom sheet layout, whose CoordinatorLayout root holds a RecyclerView
 * named sectionsContainer. The inflate overloads build the tree and delegate to bind. bind looks
 * up that list by id and throws a NullPointerException naming the id when it is missing. A
 * returned binding therefore always has both the root and the list set.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView sectionsContainer;

  private DespegarBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView sectionsContainer) {
    this.rootView = rootView;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. When attachToParent is true, the view
    // is added afterwards, and a null parent in that case makes addView throw.
    View root = inflater.inflate(R.layout.despegar_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks past construction, and id still holds R.id.sectionsContainer for the
    // message below.
    missingId: {
      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new DespegarBottomSheetBinding((CoordinatorLayout) rootView, sectionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
