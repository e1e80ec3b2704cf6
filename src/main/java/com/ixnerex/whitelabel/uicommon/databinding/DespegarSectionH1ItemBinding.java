/*
 * Binds a section layout with a ConstraintLayout root holding a header, image, title, subtitle and
 * a nested RecyclerView, exposing each as a final typed field. bind finds five children by id in a
 * fixed order and throws on the first missing one, while sectionView is simply the root itself.
 * Unlike the blank and card section bindings, no status text or driver view is required here.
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

public final class DespegarSectionH1ItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to sectionView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested RecyclerView for the section's own items.
   */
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

  /**
   * Assigned from the root in bind, so it never differs from getRoot().
   */
  @NonNull
  public final ConstraintLayout sectionView;

  private DespegarSectionH1ItemBinding(@NonNull ConstraintLayout rootView,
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
  public static DespegarSectionH1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params; the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionH1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachToRoot false returns the root itself, which
    // addView attaches when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.despegar_section_h1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionH1ItemBinding bind(@NonNull View rootView) {
    // Set before each of the five lookups, so after a break it holds the id that was not found.
    int id;
    // The first null lookup breaks out to the exception; later lookups are skipped.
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

      // The root serves as sectionView, so one object fills two constructor arguments; the cast
      // throws ClassCastException for a non-ConstraintLayout root.
      ConstraintLayout sectionView = (ConstraintLayout) rootView;

      return new DespegarSectionH1ItemBinding((ConstraintLayout) rootView, sectionContainer,
          sectionHeader, sectionImage, sectionSubtitle, sectionTitle, sectionView);
    }
    // For example, if sectionContainer exists but sectionHeader does not, id is R.id.sectionHeader
    // and the message ends in ":id/sectionHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
