/*
 * Binds a section layout with a ConstraintLayout root holding a header, image, title, subtitle,
 * status text, driver and a nested RecyclerView for the section's items. inflate creates the tree
 * and passes its root to bind, which looks up seven children by id in a fixed order and throws on
 * the first one missing; the eighth field, sectionView, is the root itself. Fields are final and
 * set once, so the binding always reflects the view tree it was built from.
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

public final class DespegarSectionBlankItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as sectionView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView refreshStatus;

  /**
   * Nested list inside the section, separate from any outer RecyclerView the row may be shown in.
   */
  @NonNull
  public final RecyclerView sectionContainer;

  @NonNull
  public final UiEvaDriver sectionDriver;

  /**
   * Found by id under the root, so it is a distinct ConstraintLayout from rootView and
   * sectionView.
   */
  @NonNull
  public final ConstraintLayout sectionHeader;

  @NonNull
  public final AppCompatImageView sectionImage;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  /**
   * Not looked up: bind assigns the root itself, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout sectionView;

  private DespegarSectionBlankItemBinding(@NonNull ConstraintLayout rootView,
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
  public static DespegarSectionBlankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarSectionBlankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create suitable layout params; attachToRoot false keeps the
    // root as the returned view, and addView attaches it only when requested, requiring a non-null
    // parent.
    View root = inflater.inflate(R.layout.despegar_section_blank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarSectionBlankItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the first view that was not found.
    int id;
    // A break from any null check skips straight to the exception; falling through to the return
    // means all seven lookups succeeded.
    missingId: {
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

      // The root is both the layout root and the section view, so the same object is passed twice
      // to the constructor; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout sectionView = (ConstraintLayout) rootView;

      return new DespegarSectionBlankItemBinding((ConstraintLayout) rootView, refreshStatus,
          sectionContainer, sectionDriver, sectionHeader, sectionImage, sectionSubtitle,
          sectionTitle, sectionView);
    }
    // For example, if refreshStatus and sectionContainer are found but sectionDriver is not, id is
    // R.id.sectionDriver and the message ends in ":id/sectionDriver".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
