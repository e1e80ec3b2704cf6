/*
 * Binds the configurable list's standard row: a LinearLayout root, also exposed as background,
 * with an icon and two text views, title and rightText. inflate creates the view and bind resolves
 * the three children in that order. The binding is returned only when all of them exist; otherwise
 * bind throws with the first missing view's resource name.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

public final class WlConfigurableListStandardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of the root view; no separate child is looked up for it.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView title;

  private WlConfigurableListStandardItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull ImageView icon,
      @NonNull TextView rightText, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.rightText = rightText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation, then optional addView, so a call with attachToParent true must not pass
    // a null parent.
    View root = inflater.inflate(R.layout.wl_configurable_list_standard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlConfigurableListStandardItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The cast happens inside the labelled block but before any lookup, so a wrong root type
      // escapes as ClassCastException rather than the missing-view message.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // Example: if icon exists but rightText and title do not, id is R.id.rightText at the break
      // and the message names rightText.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new WlConfigurableListStandardItemBinding((LinearLayout) rootView, background, icon,
          rightText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
