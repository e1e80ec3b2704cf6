/*
 * Binds the trip_mode_voucher_status layout to a UiEvaDriver and two TextViews found by id under a
 * ConstraintLayout root. Besides its own inflate path, FragmentTripModeBinding.bind calls bind
 * here on the view it finds as voucher_detail. A status layout missing one of these ids therefore
 * fails that screen's binding as well.
 */
package com.ixnerex.whitelabel.tripmode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.tripmode.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

public final class TripModeVoucherStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UiEvaDriver statusVoucherDriver;

  @NonNull
  public final TextView statusVoucherTitle;

  @NonNull
  public final TextView statusVoucherUpdate;

  private TripModeVoucherStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull UiEvaDriver statusVoucherDriver, @NonNull TextView statusVoucherTitle,
      @NonNull TextView statusVoucherUpdate) {
    this.rootView = rootView;
    this.statusVoucherDriver = statusVoucherDriver;
    this.statusVoucherTitle = statusVoucherTitle;
    this.statusVoucherUpdate = statusVoucherUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripModeVoucherStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripModeVoucherStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToRoot stays false so the returned root is this
    // layout's own, and addView attaches it only when asked.
    View root = inflater.inflate(R.layout.trip_mode_voucher_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripModeVoucherStatusBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go driver, then title, then update, and id is updated before each. A break leaves
    // the first missing one, for example status_voucher_title when only the driver is present.
    missingId: {
      id = R.id.status_voucher_driver;
      UiEvaDriver statusVoucherDriver = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherDriver == null) {
        break missingId;
      }

      id = R.id.status_voucher_title;
      TextView statusVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherTitle == null) {
        break missingId;
      }

      id = R.id.status_voucher_update;
      TextView statusVoucherUpdate = ViewBindings.findChildViewById(rootView, id);
      if (statusVoucherUpdate == null) {
        break missingId;
      }

      return new TripModeVoucherStatusBinding((ConstraintLayout) rootView, statusVoucherDriver,
          statusVoucherTitle, statusVoucherUpdate);
    }
    // getResourceName turns the int id into its package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
