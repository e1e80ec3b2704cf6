/*
 * Shows a hotel re-search dialog for changing the stay dates. createContentView builds a
 * SearchDateAndNightsHotelView over the search. When the calendar picker returns a REQUEST_DATES
 * result with RESULT_OK, onActivityResult reads the chosen start and end dates and pushes them
 * into the view as a start date and a night count. It then writes the view back into the search
 * model.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchDateAndNightsHotelView;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class ReSearchHotelDateDialogFragment extends ReSearchHotelBaseDialogFragment {
	
	public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T fragment, HotelSearch hotelSearch) {
		// No configuration is passed, since this dialog's content view is built from the search
		// alone.
		show(fragment, hotelSearch, null, new ReSearchHotelDateDialogFragment());
	}
	
	@Override
	protected View createContentView(HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		SearchDateAndNightsHotelView searchDateHotelView = new SearchDateAndNightsHotelView(getActivity());
		searchDateHotelView.init(this, hotelSearch);
		return searchDateHotelView;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_DATES is the calendar selection
		if (requestCode == CalendarPickerFragment.REQUEST_DATES) {
			if (resultCode == Activity.RESULT_OK) {
				Date fromDate = (Date)data.getExtras().get("resultFromDateExtra");
				Date toDate = (Date)data.getExtras().get("resultToDateExtra");
				// A same-day pick still counts as one night: if both dates are the 10th, the night
				// count is 1. Otherwise it is the day difference, so the 10th to the 13th gives 3.
				// The view is updated first so that updateModelFromView copies the new values into
				// the search.
				if (fromDate.equals(toDate)){
					((SearchDateAndNightsHotelView)getContentView()).updateView(fromDate, 1);
				}else{
					((SearchDateAndNightsHotelView)getContentView()).updateView(fromDate, DateUtils.differenceInDays(fromDate, toDate).intValue());
				}
				((SearchDateAndNightsHotelView)getContentView()).updateModelFromView();
			}
		}
		// The base class still receives every result, including the calendar result handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
