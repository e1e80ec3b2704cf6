/*
 * Dialog for changing the dates of a package search. It builds a PackagesDateView bound to the
 * search, and when the calendar picker returns successfully it pushes the chosen check-in and
 * check-out dates into that view. It reports itself as the dates re-search type.
 */
package com.ixnerex.packages.ui.research;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.PackagesDateView;

import java.util.Date;

public class ReSearchPackageDateDialogFragment extends ReSearchPackageBaseDialogFragment {

    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 packageSearch) {
    	// No configuration is passed for date changes.
    	show(targetFragment, packageSearch , null, new ReSearchPackageDateDialogFragment());
    }

    @Override
	protected View createContentView(PackageSearch2 search, CurrentConfiguration currentConfiguration) {

        PackagesDateView searchDataPackageView = new PackagesDateView(getActivity());
        searchDataPackageView.setData(this, search);
        // Exact-date setup is skipped on 10-inch landscape screens.
        if (!ScreenUtils.is10InchesLand()) {
        	searchDataPackageView.setupViewExactDates();
        }
        return searchDataPackageView;
	}

	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_DATES;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful calendar result updates the view, and the content view is cast, so it
		// must be the PackagesDateView from createContentView; super still runs for every result.
		if (resultCode == Activity.RESULT_OK && requestCode == CalendarPickerFragment.REQUEST_DATES){
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			((PackagesDateView)getContentView()).updateExactDates(checkinDate, checkoutDate);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
