/*
 * List adapter that shows each traveller's full name and a one-line summary. The summary is the
 * document summary followed by whatever a subclass appends. The given list is copied into a new
 * list when the adapter is built.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingTravellerSelectionAdapter extends BaseHolderArrayAdapter<ITraveller, BookingTravellerSelectionAdapter.TravellerHolderView> {

	public BookingTravellerSelectionAdapter(Context context, List<? extends ITraveller> items) {
		super(context, R.layout.chk_booking_traveller_row, Lists.newArrayList(Lists.safeArrayList(items)));
	}

	@Override
	protected void fillHolderFromItem(ITraveller traveller, TravellerHolderView holder) {
		holder.name.setText(traveller.getFullName());
		StringBuilder summary = new StringBuilder();
		IDocument document = traveller.getDocument();
		if(document != null){
			summary.append(IDocument.SummaryHelper.getDocumentSummary(document));
		}
		this.appendExtraSummary(traveller, summary);
		holder.summary.setText(summary.toString());

	}
	
	/**
	 * Hook for subclasses. It is empty here, so the summary holds only the document part.
	 */
	protected void appendExtraSummary(ITraveller traveller, StringBuilder summary) {
		
	}
	

	@Override
	protected TravellerHolderView createViewHolderFromConvertView(View convertView) {
		// The holder keeps the two text views that are looked up once per row view, so rows that
		// are reused skip those lookups.
		TravellerHolderView holder = new TravellerHolderView();
		holder.name = (TextView) convertView.findViewById(R.id.travellerName);
		holder.summary = (TextView) convertView.findViewById(R.id.travellerSummary);
		return holder;
	}
	
	public static class TravellerHolderView {
		private TextView name;
		private TextView summary;

	}
}
