/*
 * Binds the country selector fragment layout: a ConstraintLayout root holding a progress bar, a
 * list and an included toolbar. inflate creates the tree without attaching it unless asked, then
 * bind looks up the three children in a fixed order and wraps the toolbar in its own binding. The
 * first child not found ends binding with an exception naming it, so a partly bound object is
 * never returned.
 */
package com.ixnerex.whitelabel.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.commons.databinding.WlToolBarBinding;
import com.ixnerex.whitelabel.home.R;

public final class WlFragmentCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Held as a nested binding rather than a raw View, so callers use the toolbar through the
   * WlToolBarBinding type.
   */
  @NonNull
  public final WlToolBarBinding toolBarLayout;

  private WlFragmentCountrySelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingContainer, @NonNull RecyclerView recyclerView,
      @NonNull WlToolBarBinding toolBarLayout) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.recyclerView = recyclerView;
    this.toolBarLayout = toolBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlFragmentCountrySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlFragmentCountrySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent while
    // leaving the attach choice to the flag below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.wl_fragment_country_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlFragmentCountrySelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.loadingContainer;
      ProgressBar loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      // Looked up as a plain View because the included layout is handed whole to
      // WlToolBarBinding.bind rather than cast here; a missing toolbar is reported by its id like
      // the other children.
      View toolBarLayout = rootView.findViewById(id);
      if (toolBarLayout == null) {
        break missingId;
      }
      WlToolBarBinding binding_toolBarLayout = WlToolBarBinding.bind(toolBarLayout);

      return new WlFragmentCountrySelectorBinding((ConstraintLayout) rootView, loadingContainer,
          recyclerView, binding_toolBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
