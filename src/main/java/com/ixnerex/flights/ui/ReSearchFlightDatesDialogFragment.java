/*
 * Dialog for editing the dates of a flight search. Its SearchDatesFlightView starts the calendar
 * picker from this fragment. The picked dates return through onActivityResult and are passed to
 * that view as its pending dates.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;

import java.util.Date;

public class ReSearchFlightDatesDialogFragment extends ReSearchFlightBaseDialogFragment {

	public static <T extends Fragment & ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>> void show(T originFragment, FlightSearch search) {
		// No configuration is passed, and createContentView here never reads it.
		show(originFragment, search, null, new ReSearchFlightDatesDialogFragment());
	}
	
	@Override
	protected View createContentView(FlightSearch search, CurrentConfiguration currentConfiguration) {
		SearchDatesFlightView searchDatesFlightView = new SearchDatesFlightView(getActivity());
        searchDatesFlightView.init(this, search);
        return searchDatesFlightView;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2 is the calendar picker request code used by SearchDatesFlightView
		if (requestCode == CalendarPickerFragment.REQUEST_DATES && resultCode == Activity.RESULT_OK) {
			// Both extras are passed on as they are; for a one-way search the view displays only
			// the departure date, though it still stores the return value.
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			((SearchDatesFlightView) getContentView()).updateDatesView(checkinDate, checkoutDate);
		}
		// Super runs for every result, including the one handled above.
		super.onActivityResult(requestCode, resultCode, data);
	};
}
