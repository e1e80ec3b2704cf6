/*
 * Wraps the banner layout's view tree in a typed holder, so callers reach its text, icon and
 * container views without repeating lookups. Both inflate overloads build the tree from the banner
 * layout resource and pass it to bind. bind resolves the two child views by id and throws as soon
 * as one is absent, so a returned binding never holds a null view. bind can also be called alone
 * on a view that was inflated elsewhere.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.uicommon.R;

public final class DespegarBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView simpleText;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ConstraintLayout viewContainer;

  private DespegarBannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView simpleText,
      @NonNull ImageView topIcon, @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.simpleText = simpleText;
    this.topIcon = topIcon;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DespegarBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DespegarBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params from it
    // without adding the view yet. Attaching happens separately, so bind sees the same root either
    // way. If attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.despegar_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DespegarBannerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup, so a break out of this block leaves the missing
    // view's id for the error below. For example, if simpleText resolves but topIcon does not, the
    // message names R.id.topIcon.
    missingId: {
      id = R.id.simpleText;
      TextView simpleText = ViewBindings.findChildViewById(rootView, id);
      if (simpleText == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      return new DespegarBannerBinding((ConstraintLayout) rootView, simpleText, topIcon,
          viewContainer);
    }
    // getResourceName returns the full package:type/name form, so the message ends in something
    // like id/topIcon rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
