/*
 * View binding for a list item whose LinearLayout root is also exposed as the background field,
 * with one TextView child. bind requires the TextView and throws naming its id if it is absent.
 * inflate creates the view and delegates to bind, attaching to a parent when asked.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.commons.R;

public final class WlTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView text;

  private WlTextItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.background = background;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wl_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlTextItemBinding bind(@NonNull View rootView) {
    // The root doubles as background, so background and getRoot() return the same view. This cast
    // runs before any lookup and throws ClassCastException for a root that is not a LinearLayout.
    LinearLayout background = (LinearLayout) rootView;

    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The text child is the only lookup, so a break here leaves id as R.id.text for the error
      // message.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new WlTextItemBinding((LinearLayout) rootView, background, text);
    }
    // getResourceName converts the id to its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
