/*
 * Renders one traveller row, running the inherited update first and then showing the traveller's
 * full name and document summary. On 10-inch landscape screens these are merged into one text;
 * elsewhere they are split across a name view and an optional summary view. With no traveller both
 * views are hidden.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;

public class CommonBookingTravellerRowView extends AbstractBookingTravellerRowView {

	public CommonBookingTravellerRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonBookingTravellerRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonBookingTravellerRowView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_traveller_flight_row_view;
	}

	@Override
	protected void updateView() {
		super.updateView();

		ITraveller traveller = getValidableObject();
		TextView nameView = findView(R.id.travellerName);
		// The summary view may be absent from the inflated layout, hence the null checks before
		// each use of it.
		TextView summmaryView = findView(R.id.travellerSummary);
		if (traveller != null) {
			String documentSummary = getDocumentSummary(traveller.getDocument());
			String fullName = traveller.getFullName();
			nameView.setVisibility(View.VISIBLE);
            // On 10-inch landscape the summary is appended to the name after appendDash, and only
            // when it is not blank, so a blank summary leaves just the name. The summary view's
            // visibility is left as it was.
            if(ScreenUtils.is10InchesLand()){
                StringBuilder text = new StringBuilder();
                text.append(fullName);
                if (StringUtils.isNotBlank(documentSummary)) {
                    appendDash(text);
                    text.append(documentSummary);
                }
                nameView.setText(text.toString());
            } else {
                nameView.setText(fullName);
                if (summmaryView != null) {
                    if (StringUtils.isNotBlank(documentSummary)) {
                        summmaryView.setVisibility(View.VISIBLE);
                        summmaryView.setText(documentSummary);
                    } else {
                        summmaryView.setVisibility(View.GONE);
                    }
                }
            }
		} else {
			nameView.setVisibility(View.GONE);
			if (summmaryView != null){
				summmaryView.setVisibility(View.GONE);
			}
		}
	}
}
