/*
 * Binds the views of a section layout like the one with a subtitle, but with one less child: a
 * header, an image, a title and a RecyclerView under a ConstraintLayout root. inflate builds the
 * tree and hands it to bind, which resolves the four children in order and returns a binding
 * holding them. If any child is absent, bind throws a NullPointerException carrying that child's
 * resource name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarSectionH3ItemBinding implements ViewBinding {
  /**
   * Same object as sectionView; both come from the one root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView sectionContainer;

  @NonNull
  public final ConstraintLayout sectionHeader;

  @NonNull
  public final AppCompatImageView sectionImage;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final ConstraintLayout sectionView;

  private DespegarSectionH3ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView sectionContainer, @NonNull ConstraintLayout sectionHeader,
      @NonNull AppCompatImageView sectionImage, @NonNull TextView sectionTitle,
      @NonNull ConstraintLayout sectionView) {
    this.rootView = rootView;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
    this.sectionImage = sectionImage;
    this.sectionTitle = sectionTitle;
    this.sectionView = sectionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionH3ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionH3ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the item root, not the parent.
    // Attaching is done separately through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.despegar_section_h3_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionH3ItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.sectionContainer;
      RecyclerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionHeader;
      ConstraintLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.sectionImage;
      AppCompatImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root itself serves as sectionView, because findChildViewById never matches the view it
      // is called on. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout sectionView = (ConstraintLayout) rootView;

      return new DespegarSectionH3ItemBinding((ConstraintLayout) rootView, sectionContainer,
          sectionHeader, sectionImage, sectionTitle, sectionView);
    }
    // Only a break reaches this point. The resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
