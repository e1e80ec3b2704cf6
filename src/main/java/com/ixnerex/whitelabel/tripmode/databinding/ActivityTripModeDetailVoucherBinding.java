/*
 * Binds the activity_trip_mode_detail_voucher layout, whose root is a LinearLayout, to a PDFView
 * and a Toolbar found by id. inflate builds the tree and always ends in bind. bind checks pdfView,
 * then toolBar, and throws naming the first one missing, so a returned binding holds both views.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityTripModeDetailVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final Toolbar toolBar;

  private ActivityTripModeDetailVoucherBinding(@NonNull LinearLayout rootView,
      @NonNull PDFView pdfView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripModeDetailVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripModeDetailVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's top view. The parent, when
    // given, only shapes its layout params until addView runs below.
    View root = inflater.inflate(R.layout.activity_trip_mode_detail_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripModeDetailVoucherBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. A break leaves it pointing at the view that was not found, for
    // example toolBar when only the PDF view exists.
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type makes the cast throw.
      return new ActivityTripModeDetailVoucherBinding((LinearLayout) rootView, pdfView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
