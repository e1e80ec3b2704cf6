/*
 * Holds typed references to the error banner's message text and retry button. inflate adds the
 * layout's views into a parent the caller supplies and then binds them. bind alone looks the two
 * views up under an existing root and fails with the missing view's resource name.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.commons.R;

/**
 * Binds the message and retry button that R.layout.wl_web_view_connection_error_banner, a
 * <merge> layout, adds to the banner view.
 */
public final class WlWebViewConnectionErrorBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button errorRetry;

  private WlWebViewConnectionErrorBannerBinding(@NonNull View rootView,
      @NonNull TextView errorMessage, @NonNull Button errorRetry) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorRetry = errorRetry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WlWebViewConnectionErrorBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is a <merge>: its views become children of parent, which is also the root
    // this binding reports.
    if (parent == null) {
      // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
      // with a named exception.
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which a <merge> layout requires.
    inflater.inflate(R.layout.wl_web_view_connection_error_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static WlWebViewConnectionErrorBannerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path below; reaching the return
    // means both views were found.
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorRetry;
      Button errorRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorRetry == null) {
        break missingId;
      }

      return new WlWebViewConnectionErrorBannerBinding(rootView, errorMessage, errorRetry);
    }
    // id holds the first id that was not found, for example R.id.errorMessage when the message
    // view is absent, and getResourceName turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
