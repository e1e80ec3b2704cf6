/*
 * Shows how a guarantee payment is split between the amount collected in advance and the amount
 * paid on arrival, or hides itself when there is no payment. Tapping the pre-charge label opens a
 * dialog that explains both amounts.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.PriceInfo;

public class HotelBookingPreChargeView extends FrameLayout {

    public HotelBookingPreChargeView(Context context) {
        super(context);
        init(context);
    }

    public HotelBookingPreChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelBookingPreChargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.htl_booking_precharge_view, this, true);
    }

    /**
     * A null payment hides the whole view. Otherwise both amounts are formatted once and reused
     * for the labels and the dialog.
     */
    public void setContents(final AbstractFragment fragment, PriceInfo.GuaranteePayment priceInfoPayment) {
        if (priceInfoPayment == null) {
            hideContents();
        } else {

            TextView labelPrecharge = ((TextView) findViewById(R.id.precharge_label));
            // intValue() drops any fractional part, so an advance amount of 12.75 is formatted as
            // 12.
            final String strPrecharge = Utils.formatPrice(priceInfoPayment.getCurrency(), priceInfoPayment.getCommissionCollectInAdvance().intValue());
            final String strPostcharge = Utils.formatPrice(priceInfoPayment.getCurrency(), priceInfoPayment.getClientCollectOnArrival().intValue());

            // The formatted strings are captured by the listener. Each call replaces the previous
            // listener, so the dialog always shows the latest amounts.
            labelPrecharge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = getContext().getString(R.string.htlBookingPreChargeDialogText, strPrecharge, strPostcharge);
                    // The fragment hosts the dialog. It is given no title, and only the accept
                    // button label is set.
                    AlertDialogFragment.show(fragment, null, text, getResources().getString(R.string.accept), null, true, true);

                }
            });

            TextView txtPrecharge = (TextView) findViewById(R.id.precharge_value);
            txtPrecharge.setText(strPrecharge);

            TextView valuePayLater = (TextView) findViewById(R.id.precharge_value_charge_later);
            valuePayLater.setText(strPostcharge);

            // Made visible last so that a view hidden by an earlier null call comes back once a
            // payment is set.
            setVisibility(View.VISIBLE);
        }
    }

    public void hideContents() {
        setVisibility(View.GONE);
    }

}
