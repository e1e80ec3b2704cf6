/*
 * View binding for a web view screen: a LinearLayout root holding a connection error banner, an
 * included toolbar, a container frame, a ProgressBar and a WebView. bind resolves the children in
 * declaration order and fails fast with the resource name of the first missing one. The included
 * toolbar is found as a plain View and wrapped in its own WlToolBarBinding, so it is exposed as a
 * nested binding rather than as a Toolbar.
 */
package com.ixnerex.whitelabel.commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.commons.R;
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner;

public final class WlFragmentWebkitWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebViewConnectionErrorBanner errorBanner;

  @NonNull
  public final WlToolBarBinding toolBarLayout;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final ProgressBar wktLoadingView;

  @NonNull
  public final WebView wktWebView;

  private WlFragmentWebkitWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebViewConnectionErrorBanner errorBanner, @NonNull WlToolBarBinding toolBarLayout,
      @NonNull FrameLayout webViewContainer, @NonNull ProgressBar wktLoadingView,
      @NonNull WebView wktWebView) {
    this.rootView = rootView;
    this.errorBanner = errorBanner;
    this.toolBarLayout = toolBarLayout;
    this.webViewContainer = webViewContainer;
    this.wktLoadingView = wktLoadingView;
    this.wktWebView = wktWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlFragmentWebkitWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlFragmentWebkitWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.wl_fragment_webkit_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlFragmentWebkitWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so the error path below reports the first absent view.
    missingId: {
      id = R.id.errorBanner;
      WebViewConnectionErrorBanner errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }
      // Delegates to WlToolBarBinding.bind, which casts the included root to Toolbar. An include
      // whose root is another type fails there with ClassCastException, not with the missing-id
      // exception.
      WlToolBarBinding binding_toolBarLayout = WlToolBarBinding.bind(toolBarLayout);

      // The resource id is web_view_container while the field is webViewContainer; the lookup uses
      // the resource id.
      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.wktLoadingView;
      ProgressBar wktLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (wktLoadingView == null) {
        break missingId;
      }

      id = R.id.wktWebView;
      WebView wktWebView = ViewBindings.findChildViewById(rootView, id);
      if (wktWebView == null) {
        break missingId;
      }

      return new WlFragmentWebkitWebviewBinding((LinearLayout) rootView, errorBanner,
          binding_toolBarLayout, webViewContainer, wktLoadingView, wktWebView);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
