/*
 * Dialog for changing the rooms and guests of a package search. createContentView builds a
 * SearchRoomView limited by the per-room and per-package guest maximums from PackageSearch2. The
 * content is wrapped in a scroll view, and the dialog reports itself as the travelers re-search
 * type.
 */
package com.ixnerex.packages.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class ReSearchPackageRoomDialogFragment extends ReSearchPackageBaseDialogFragment {

    private SearchRoomView roomHotelView;

    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T targetFragment, PackageSearch2 packageSearch) {
        ReSearchPackageRoomDialogFragment reSearchPackageRoomDialogFragment = new ReSearchPackageRoomDialogFragment();
        // No configuration is passed for room changes.
        show(targetFragment, packageSearch, null , reSearchPackageRoomDialogFragment);
    }

    
    @Override
    protected View createContentView(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        roomHotelView = new SearchRoomView(getActivity());
        // The compact layout flag is set on screens under 7 inches.
        roomHotelView.init(packageSearch, PackageSearch2.MAX_GUEST_FOR_ROOM, PackageSearch2.MAX_GUEST_FOR_PACKAGE,
        		ScreenUtils.isLessThan7Inches(), this);
        return roomHotelView;
    }

	@Override
	protected boolean addContentScrollView() {
		return true;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_TRAVELERS;
	}
}
