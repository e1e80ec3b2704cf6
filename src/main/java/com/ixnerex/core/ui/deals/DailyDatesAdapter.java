/*
 * Binds each available deal date range to a one-TextView list row that shows the start and finish
 * dates joined by a localized "to" string. The base adapter creates a holder through
 * createViewHolderFromConvertView and fills it for an item through fillHolderFromItem.
 */
package com.ixnerex.core.ui.deals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class DailyDatesAdapter extends BaseHolderArrayAdapter<DailyDealsAvailableDate, DailyDatesAdapter.DailyDealsAvailableDateHolder> {

	public DailyDatesAdapter(Context context, List<DailyDealsAvailableDate> items) {
		super(context, R.layout.dialog_list_item, items);
	}

	/**
	 * @see com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter#fillHolderFromItem(java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void fillHolderFromItem(DailyDealsAvailableDate item, DailyDealsAvailableDateHolder holder) {
		// Both dates use the pattern "EE d MMMM" (short weekday, day of month, full month name),
		// and capitalize is applied to the whole joined text rather than to each date.
		holder.description.setText(StringUtils.capitalize(DateUtils.format(item.getStartDate(), "EE d MMMM") + " " + super.getContext().getString(R.string.to) + " " + DateUtils.format(item.getFinishDate(), "EE d MMMM")));
	}

	/**
	 * @see com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter#createViewHolderFromConvertView(android.view.View)
	 */
	@Override
	protected DailyDealsAvailableDateHolder createViewHolderFromConvertView(View convertView) {
		DailyDealsAvailableDateHolder holder = new DailyDealsAvailableDateHolder();
		// The dialog_list_item layout must hold a TextView with id dialogItem, and the holder
		// keeps a reference to it for later binds.
		holder.description = (TextView)convertView.findViewById(R.id.dialogItem);
		return holder;
	}

	public class DailyDealsAvailableDateHolder {
		public TextView description;
	}

}
