/*
 * Turns a Traveller into one list row through a view holder. Each row shows the full name and,
 * when present, the document number. It then picks which divider to show from the screen layout.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class TravellerListAdapter extends BaseHolderArrayAdapter<Traveller, TravellerListAdapter.TravellerHolder> {

	public TravellerListAdapter(Activity activity, int resource, CurrentConfiguration currentConfiguration) {
		super(activity, resource);
	}

	@Override
	protected void fillHolderFromItem(Traveller traveller, TravellerHolder holder) {
		holder.name.setText(traveller.getFullName());

		// The summary is shown only when a document exists and its number is not blank; otherwise
		// it is GONE, so the row takes no space for it.
		if (traveller.getDocument() != null && StringUtils.isNotBlank(traveller.getDocument().getNumber())) {
			holder.passengerSummary.setText(traveller.getDocument().getNumber());
			holder.passengerSummary.setVisibility(View.VISIBLE);
		} else {
			holder.passengerSummary.setVisibility(View.GONE);
		}

		// On 10-inch landscape each row shows a divider above it, except the first, whose top
		// divider is INVISIBLE so it keeps its space; for example position 0 hides it and position
		// 1 shows it. Other screens show only the bottom divider.
		if (ScreenUtils.is10InchesLand()) {
			holder.bottomDivisor.setVisibility(View.GONE);
			holder.topDivisor.setVisibility(this.getPosition(traveller) == 0 ? View.INVISIBLE : View.VISIBLE);
		} else {
			holder.topDivisor.setVisibility(View.GONE);
			holder.bottomDivisor.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected TravellerHolder createViewHolderFromConvertView(View convertView) {
		TravellerHolder holder = new TravellerHolder();
		holder.name = (TextView) findView(convertView, R.id.title);
		holder.passengerSummary = (TextView) findView(convertView, R.id.fieldSummary);
		holder.topDivisor = findView(convertView, R.id.topDivisor);
		holder.bottomDivisor = findView(convertView, R.id.bottomDivisor);
		return holder;
	}

	/**
	 * Caches the row views found once in createViewHolderFromConvertView so fillHolderFromItem
	 * does not search the layout again.
	 */
	public static class TravellerHolder {

		protected TextView name;
		protected TextView passengerSummary;
		protected View topDivisor;
		protected View bottomDivisor;
	}
}
