/*
 * Dialog that shows a dates-and-hours row for the car search being changed. The row is built in
 * createContentView and receives this fragment in init. A range picked in the calendar screen
 * therefore arrives in this fragment's onActivityResult, which passes the from and to dates into
 * the row before the shared handling runs.
 */
package com.ixnerex.cars.commons.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarRowDatesView;
import com.ixnerex.cars.ui.CarSearchFragment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

/**
 * Dialog that changes the pick-up and drop-off dates and hours; the days are picked in the
 * calendar screen, whose result comes back here.
 */
public class CarReSearchDatesDialogFragment extends CarReSearchBaseDialogFragment {

	public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T fragment, CarSearch carSearch) {
		// Passes a null configuration, which is safe here because createContentView in this class
		// never reads it.
		show(fragment, carSearch, null, new CarReSearchDatesDialogFragment());
	}

	@Override
	protected View createContentView(CarSearch carSearch, CurrentConfiguration currentConfiguration) {
		CarRowDatesView carRowDatesView = new CarRowDatesView(getActivity());
		carRowDatesView.init(this, carSearch);
		return carRowDatesView;
	}

	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an accepted result of the calendar request updates the row, taking the two dates
		// from the intent extras under these keys. Every result, handled or not, still reaches the
		// parent afterwards.
		if (requestCode == CarSearchFragment.RANGE_DATE_CHANGE_REQUEST && resultCode == Activity.RESULT_OK) {
			((CarRowDatesView)getContentView()).updatePickUpAndDropOffDateView((Date)data.getExtras().get("resultFromDateExtra"),
				(Date)data.getExtras().get("resultToDateExtra"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
