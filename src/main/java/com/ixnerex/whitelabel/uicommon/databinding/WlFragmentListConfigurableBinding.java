/*
 * Binds the configurable list fragment layout: a ConstraintLayout root with an error container, a
 * progress bar, a RecyclerView and a title text. The three-argument inflate builds the tree and
 * bind resolves the four children in order. The binding is only created once every child is found,
 * so its fields are never null. A missing child ends bind with a NullPointerException whose
 * message is the fixed prefix plus the view's resource name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlFragmentListConfigurableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final ProgressBar loadingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private WlFragmentListConfigurableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull ProgressBar loadingContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.loadingContainer = loadingContainer;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlFragmentListConfigurableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The single-argument inflate delegates here with no parent, so the resulting view is left
   * unattached.
   */
  @NonNull
  public static WlFragmentListConfigurableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_fragment_list_configurable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlFragmentListConfigurableBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is reassigned before each lookup, so at a break it always holds the id of the view just
    // found missing.
    missingId: {
      id = R.id.errorContainer;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new WlFragmentListConfigurableBinding((ConstraintLayout) rootView, errorContainer,
          loadingContainer, recyclerView, title);
    }
    // With errorContainer and title both missing, the first break fires at errorContainer and the
    // later lookups never run, so only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
