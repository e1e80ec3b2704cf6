/*
 * Binds the banner card layout used by the configurable list: a CardView root with an inner
 * ConstraintLayout, an image and three text views (title, description, body). inflate builds the
 * view and passes it to bind, which resolves the children one by one and stores the root itself as
 * cardView. Any missing child stops bind with a NullPointerException carrying that view's resource
 * name. The class holds only these final references and no other state.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlConfigurableListBannerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView body;

  /**
   * Same object as the root returned by getRoot(); kept as a field so callers can address the card
   * by name.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout cardViewContent;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  private WlConfigurableListBannerItemBinding(@NonNull CardView rootView, @NonNull TextView body,
      @NonNull CardView cardView, @NonNull ConstraintLayout cardViewContent,
      @NonNull TextView description, @NonNull ImageView imageView, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.cardView = cardView;
    this.cardViewContent = cardViewContent;
    this.description = description;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added to parent afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.wl_configurable_list_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListBannerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // The cast sits between lookups and needs no id, so a root of the wrong type throws
      // ClassCastException here, after body was found, rather than the missing-view exception.
      CardView cardView = (CardView) rootView;

      id = R.id.cardViewContent;
      ConstraintLayout cardViewContent = rootView.findViewById(id);
      if (cardViewContent == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Lookup order body, cardViewContent, description, imageView, title decides which id is
      // reported when several are missing: with description and title both absent, the message
      // names description.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new WlConfigurableListBannerItemBinding((CardView) rootView, body, cardView,
          cardViewContent, description, imageView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
