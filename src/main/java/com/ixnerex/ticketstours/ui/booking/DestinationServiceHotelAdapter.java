/*
 * Feeds hotel options into an autocomplete list. Each row shows the option's description in the
 * text view of search_autocomplete_item.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.ticketstours.R;

import java.util.List;

public class DestinationServiceHotelAdapter extends AutocompleteBaseAdapter<AbstractOption> {

	public DestinationServiceHotelAdapter(Context context, List<AbstractOption> objects) {
		super(context, objects, R.layout.search_autocomplete_item);
	}

	@Override
	protected void fillHolderFromItem(AbstractOption item, AutocompleteHolder holder) {
		holder.label.setText(item.getDescription());
	}
	
	@Override
	protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
		AutocompleteHolder holder = new AutocompleteHolder();
		// The holder keeps only the row's text view, which fillHolderFromItem later fills with the
		// description.
		holder.label = (TextView) convertView.findViewById(R.id.text);
		return holder;
	}

	@Override
	protected boolean matches(AbstractOption item, String constraint) {
		// Case-insensitive substring test in the default locale: a constraint of "LAZ" matches
		// "Plaza Hotel", and an empty constraint matches every option.
		return item.getDescription().toLowerCase().contains(constraint.toString().toLowerCase());
	}
}
