/*
 * Lists the room packs of one hotel and turns a room choice into a booking. onCreate reads the
 * configuration, availability detail, search and pack list from the arguments. onViewCreated binds
 * them to a RoomPackAdapter that reports choices back here as a HotelRoomSelectionListener. A
 * choice is tracked, stored on the availability detail and passed to the booking screen, and then
 * the host activity closes.
 */
package com.ixnerex.hotels.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;

import java.util.List;

public class HotelRoomPackListFragment extends AbstractListFragment<RoomPack> implements HotelRoomSelectionListener {

	public final static String							HOTEL_AVAILABILITY_DETAIL	= "hotelAvailabilityDetail";
	public final static String							HOTEL_SEARCH				= "hotelSearch";
	public final static String							ROOMPACK_LIST				= "roomPackList";

	private CurrentConfiguration 	currentConfiguration;
	private HotelAvailabilityDetailMapi	hotelAvailabilityDetail;
	private HotelSearch					hotelSearch;
	private List<RoomPack>				roomPackList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These keys must match the ones HotelRoomPackListActivity puts into its intent.
		this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
		this.hotelAvailabilityDetail = (HotelAvailabilityDetailMapi) this.getArgument(HOTEL_AVAILABILITY_DETAIL);
		this.hotelSearch = (HotelSearch) this.getArgument(HOTEL_SEARCH);
		this.roomPackList = (List<RoomPack>) this.getArgument(ROOMPACK_LIST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.htl_room_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter gets this fragment as its listener and the hotel from the availability
		// detail, so onCreate must already have read that detail.
		RoomPackAdapter adapter = new RoomPackAdapter(this, currentConfiguration, this.hotelAvailabilityDetail.getHotel(), roomPackList);
		getListView().setAdapter(adapter);
	}

	/**
	 * The bed option and room choices are written onto hotelAvailabilityDetail before that object
	 * is passed to HotelBookingActivity.start. Finishing the host afterwards means back from
	 * booking does not return to this list.
	 */
	@Override
	public void onSelectedRoomAvailability(List<String> selectedChoices, String bedOptionChoice, int roomPosition, int roomAvailabilityPosition) {

		// Here the two positions are used only for this analytics call.
		HotelsAppModule.get().getAnalyticsSender().trackHotelDetailBuy(roomPosition,roomAvailabilityPosition);

		hotelAvailabilityDetail.setSelectedBedOptionChoice(bedOptionChoice);
		hotelAvailabilityDetail.setSelectedRoomChoices(selectedChoices);

		HotelBookingActivity.start(getActivity(), currentConfiguration, hotelSearch, hotelAvailabilityDetail);
		getActivity().finish();
	}
}
