/*
 * Re-search dialog for the rooms and travelers of a hotel search. It is built on a SearchRoomView
 * that the base class wraps in a scroll view, and it reports the travelers search type.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class ReSearchHotelRoomDialogFragment extends ReSearchHotelBaseDialogFragment {
	
	/**
	 * Set each time createContentView builds the room view.
	 */
	private SearchRoomView roomHotelView;
	
	public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T fragment, HotelSearch hotelSearch) {
		// No configuration is passed, since the room view is initialized from the search alone.
		show(fragment, hotelSearch, null, new ReSearchHotelRoomDialogFragment());
	}
	
	@Override
	protected View createContentView(HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
		roomHotelView = new SearchRoomView(getActivity());
		// The room view is capped at MAX_GUEST_FOR_ROOM guests per room. A compact layout is chosen on screens smaller than 7
		// inches.
		roomHotelView.init(hotelSearch, HotelSearch.MAX_GUEST_FOR_ROOM, ScreenUtils.isLessThan7Inches());
		return roomHotelView;
	}
	
	@Override
	protected boolean addContentScrollView() {
		// Returning true asks the base class to place the room view inside a scroll view.
		return true;
	}
	
	@Override
	protected SearchType getSearchType() {
		return SearchType.RESEARCH_TRAVELERS;
	}
	
}
