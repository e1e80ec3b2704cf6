/*
 * Binds a list of RoomPack items to rows built from the htl_roompack layout, each showing the
 * pack's first room in a RoomView and the pack's room availabilities as RoomAvailabilityView rows.
 * createViewHolderFromConvertView gathers a row's child views into a RoomPackHolder, and
 * fillHolderFromItem refills those views for an item, rebuilding the availability rows on every
 * call. The target fragment must implement HotelRoomSelectionListener because both constructors
 * cast it, and that listener is handed to every availability row together with a 1-based room
 * number and option index.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

public class RoomPackAdapter extends BaseHolderArrayAdapter<RoomPack, RoomPackAdapter.RoomPackHolder> {

	private Fragment targetFragment;
	private CurrentConfiguration currentConfiguration;
	private HotelRoomSelectionListener roomSelectionListener;
	private HotelsResourcesLocator resourcesLocator;
	private HotelMapi hotelMapi;

	public RoomPackAdapter(Fragment targetFragment, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi,
	        List<RoomPack> roomPackList) {
		super(targetFragment.getActivity(), R.layout.htl_roompack, roomPackList);
		this.targetFragment = targetFragment;
		this.currentConfiguration = currentConfiguration;
		// The cast throws ClassCastException while the adapter is being built if the fragment does
		// not implement HotelRoomSelectionListener.
		this.roomSelectionListener = (HotelRoomSelectionListener)targetFragment;
		this.hotelMapi = hotelMapi;
		this.resourcesLocator = new HotelsResourcesLocator();
	}

	public RoomPackAdapter(Fragment targetFragment, CurrentConfiguration currentConfiguration, HotelMapi hotelMapi) {
		// Same setup as the list constructor, but no item list is passed to the base adapter.
		super(targetFragment.getActivity(), R.layout.htl_roompack);
		this.targetFragment = targetFragment;
		this.currentConfiguration = currentConfiguration;
		this.roomSelectionListener = (HotelRoomSelectionListener)targetFragment;
		this.hotelMapi = hotelMapi;
		this.resourcesLocator = new HotelsResourcesLocator();
	}

	@Override
	protected void fillHolderFromItem(final RoomPack item, RoomPackHolder holder) {

		// Availability count and bed options are taken from the first room only and shared by
		// every availability row of the pack.
		int availability = item.getFirstRoom().getAvailability();
		int currentIndex = 0;
		// Turns the item's position into a 1-based room number; the third pack in the list becomes
		// room 3.
		int roomNumber = getPosition(item) + 1;
		List<BedOption> bedOptions = item.getFirstRoom().getBedOptions();

		holder.roomView.initViewComponents(targetFragment, item.getFirstRoom(), hotelMapi, (Activity)getContext(), currentConfiguration,
		        resourcesLocator);

		// The layout may have no defaultRoomAvailability view; when it has one, the first
		// availability fills it and currentIndex moves to 1 so the loop skips it. With 3
		// availabilities, 1 goes in the default view, 2 go in the container, and the expandable
		// section is shown because the size is above 1.
		if (holder.defaultRoomAvailabilityView != null) {
			holder.defaultRoomAvailabilityView.initViewComponents(item.getFirstRoomAvailability(), availability, bedOptions,
			        roomSelectionListener, roomNumber, currentIndex + 1);
			++currentIndex;
			holder.moreRoomAvailabilities.setVisibility(item.getRoomAvailabilities().size() > 1 ? View.VISIBLE : View.GONE);
		}

		// The holder's row is reused for other items, so rows added for a previous item must be
		// removed before new ones are appended.
		holder.roomAvailabilitiesContainer.removeAllViews();

		for (int i = currentIndex; i < item.getRoomAvailabilities().size(); i++) {
			RoomAvailabilityView newRoomAvailabilityView = new RoomAvailabilityView(getContext());
			// i + 1 keeps option indexes 1-based and continuous with the default view, which took
			// index 1.
			newRoomAvailabilityView.initViewComponents(item.getRoomAvailabilities().get(i), availability, bedOptions,
			        roomSelectionListener, roomNumber, i + 1);
			holder.roomAvailabilitiesContainer.addView(newRoomAvailabilityView);
		}
	}

	@Override
	protected RoomPackHolder createViewHolderFromConvertView(View convertView) {
		RoomPackHolder holder = new RoomPackHolder();
		holder.roomView = (RoomView)findView(convertView, R.id.roomView);
		holder.defaultRoomAvailabilityView = (RoomAvailabilityView)findView(convertView, R.id.defaultRoomAvailability);
		holder.roomAvailabilitiesContainer = (LinearLayout)findView(convertView, R.id.roomAvailabilitiesContainer);
		// The expandable section and its listener are set up only when the default view exists,
		// matching fillHolderFromItem, which touches moreRoomAvailabilities only in that case.
		if (holder.defaultRoomAvailabilityView != null) {
			holder.moreRoomAvailabilities = (ExpandableView)findView(convertView, R.id.moreRoomAvailabilities);

			final TextView expandableHeaderTitleTextView = (TextView)findView(convertView, R.id.availabilitiesTitle);
			holder.moreRoomAvailabilities.setOnExpandListener(new ExpandableView.OnExpandListener() {

				@Override
				public void onExpandView(ExpandableView expandabeView) {
					// Expanding switches the header to the "less" text and sends an analytics
					// event; collapsing only restores the "more" text.
					expandableHeaderTitleTextView.setText(R.string.htlLessRoomTaxes);
					HotelsAppModule.get().getAnalyticsSender().trackHotelExpandRoomAvailabilities();
				}

				@Override
				public void onCollapseView(ExpandableView expandabeView) {
					expandableHeaderTitleTextView.setText(R.string.htlMoreRoomTaxes);
				}
			});
		}

		return holder;
	}

	/**
	 * Child views of one row; the outer adapter reads and writes these private fields directly.
	 */
	public static class RoomPackHolder {

		private RoomView roomView;
		private RoomAvailabilityView defaultRoomAvailabilityView;
		private ExpandableView moreRoomAvailabilities;
		private LinearLayout roomAvailabilitiesContainer;
	}
}
