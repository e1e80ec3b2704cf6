/*
 * Binds the richest section layout: a ConstraintLayout root holding a refresh status text, a
 * RecyclerView, a UiEvaDriver, and a header with an image, a title and a subtitle. Both inflate
 * overloads end in bind, which resolves the seven children one by one, leaving the labeled block
 * on the first miss. On success the binding keeps every view in a final field; on a miss it throws
 * a NullPointerException whose message names the absent id.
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
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

public final class DespegarSectionItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and shared with sectionView, so both fields point at one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView refreshStatus;

  @NonNull
  public final RecyclerView sectionContainer;

  /**
   * Typed as UiEvaDriver, so the view under R.id.sectionDriver must be of that class or a
   * subclass. findChildViewById returns it through a generic type, so a different class there
   * would fail on this assignment with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final UiEvaDriver sectionDriver;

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

  private DespegarSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView refreshStatus, @NonNull RecyclerView sectionContainer,
      @NonNull UiEvaDriver sectionDriver, @NonNull ConstraintLayout sectionHeader,
      @NonNull AppCompatImageView sectionImage, @NonNull TextView sectionSubtitle,
      @NonNull TextView sectionTitle, @NonNull ConstraintLayout sectionView) {
    this.rootView = rootView;
    this.refreshStatus = refreshStatus;
    this.sectionContainer = sectionContainer;
    this.sectionDriver = sectionDriver;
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
  public static DespegarSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so nothing is attached and the root's layout params come from no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root; addView then attaches it when
    // asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.despegar_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionItemBinding bind(@NonNull View rootView) {
    // Updated just before each of the seven lookups, so a break leaves it naming the view that was
    // not found.
    int id;
    missingId: {
      // refreshStatus is checked first, so a layout lacking several children reports this one
      // before the others.
      id = R.id.refreshStatus;
      TextView refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      RecyclerView sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.sectionDriver;
      UiEvaDriver sectionDriver = ViewBindings.findChildViewById(rootView, id);
      if (sectionDriver == null) {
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

      // Not looked up: findChildViewById only searches descendants, so the root is reused as
      // sectionView. A root of any other class throws ClassCastException here.
      ConstraintLayout sectionView = (ConstraintLayout) rootView;

      return new DespegarSectionItemBinding((ConstraintLayout) rootView, refreshStatus,
          sectionContainer, sectionDriver, sectionHeader, sectionImage, sectionSubtitle,
          sectionTitle, sectionView);
    }
    // Only a break reaches here, and it converts id to a readable resource name for the exception;
    // an id unknown to the resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
