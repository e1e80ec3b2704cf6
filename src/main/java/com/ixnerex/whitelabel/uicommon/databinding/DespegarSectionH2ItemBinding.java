/*
 * Holds typed references to the views of one section layout whose root is a ConstraintLayout with
 * a header, an image, a title, a subtitle and a RecyclerView. Both inflate overloads end in bind,
 * which looks up the five required descendants by id and throws a NullPointerException naming the
 * first one it cannot find. Once built, the instance keeps the root and every child in final
 * fields, so the view tree is searched only once per binding.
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

public final class DespegarSectionH2ItemBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and sectionView refers to this same object.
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
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final ConstraintLayout sectionView;

  private DespegarSectionH2ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView sectionContainer, @NonNull ConstraintLayout sectionHeader,
      @NonNull AppCompatImageView sectionImage, @NonNull TextView sectionSubtitle,
      @NonNull TextView sectionTitle, @NonNull ConstraintLayout sectionView) {
    this.rootView = rootView;
    this.sectionContainer = sectionContainer;
    this.sectionHeader = sectionHeader;
    this.sectionImage = sectionImage;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
    this.sectionView = sectionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarSectionH2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionH2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the inflater build layout params
    // from the parent while still returning the item root rather than the parent. The root is then
    // added by hand, so bind always receives the item root. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.despegar_section_h2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionH2ItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on an early break it still holds the id that was not found.
    // The lookups run in a fixed order, so the first missing view in that order is the one
    // reported.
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

      id = R.id.sectionSubtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // sectionView is the root cast, not a lookup, because findChildViewById only searches below
      // the root. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout sectionView = (ConstraintLayout) rootView;

      return new DespegarSectionH2ItemBinding((ConstraintLayout) rootView, sectionContainer,
          sectionHeader, sectionImage, sectionSubtitle, sectionTitle, sectionView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message, and it throws on its own if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
