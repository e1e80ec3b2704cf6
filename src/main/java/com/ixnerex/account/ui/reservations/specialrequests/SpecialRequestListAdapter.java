/*
 * Shows special requests as rows inflated from acc_special_request_item.
 * createViewHolderFromConvertView looks up the four row views once per holder, and
 * fillHolderFromItem fills them from each request: its reference code, formatted date, and the
 * status label, colour and icon. Every row is reported as disabled.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

public class SpecialRequestListAdapter extends BaseHolderArrayAdapter<SpecialRequest, SpecialRequestListAdapter.SpecialRequestHolder> {

	public SpecialRequestListAdapter(Activity activity, List<SpecialRequest> specialRequest) {
		super(activity, R.layout.acc_special_request_item, specialRequest);
	}

	@Override
	protected void fillHolderFromItem(SpecialRequest item, SpecialRequestHolder holder) {
		// The request id is inserted into the accReferenceCode format string.
		holder.referenceCode.setText(getContext().getString(R.string.accReferenceCode, item.getId()));
		holder.date.setText(AccountDateUtils.formatSpecialRequestDate(item.getDate()));
		// The status label, its colour and its icon all come from resource ids supplied by the
		// request's status.
		holder.status.setText(getContext().getString(item.getSpecialRequestStatus().getLabelResId()));
		holder.status.setTextColor(getContext().getResources().getColor(item.getSpecialRequestStatus().getLabelColorResId()));
		holder.statusIcon.setImageResource(item.getSpecialRequestStatus().getImageResId());
	}

	@Override
	protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {

		SpecialRequestHolder holder = new SpecialRequestHolder();
		holder.referenceCode = (TextView) convertView.findViewById(R.id.referenceCode);
		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.status = (TextView) convertView.findViewById(R.id.status);
		holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);

		return holder;
	}

	@Override
    public boolean isEnabled(int position) {
        return false;
    }

	/**
	 * The outer adapter can read and write these private fields because this class is nested
	 * inside it.
	 */
	static public class SpecialRequestHolder {

		private TextView referenceCode;
		private TextView date;
		private TextView status;
		private ImageView statusIcon;

	}
}
