/*
 * Shows the hotel's room availabilities as list rows and keeps one selected room, matched by its
 * choice string. Each row is bound through RoomViewHolder, which gets the current selection's
 * choice and the selection callback supplied by the hosting fragment. The adapter remembers the
 * view built for row 0, so the fragment can expand it later. Rows after the first three slide in
 * the first time they appear.
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.packages.ui.RoomAvailabilityView;

// TODO Agregar la posibilidad de manejar mas de 1 habitacion
public class CartHotelRoomsAvailabilityAdapter extends BaseHolderArrayAdapter<RoomAvailability, CartHotelRoomsAvailabilityAdapter.RoomViewHolder> {

	/**
	 * Rows at positions 0 to 2 never animate. A higher position animates only when it passes the
	 * highest one seen so far. For example, scrolling to row 3 animates it and raises this to 3,
	 * so showing row 3 again does not animate.
	 */
	private int lastPosition = 2;
	private CurrentConfiguration currentConfiguration;
	private String hotelImageSize;
	private RoomAvailabilityView.HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
	private RoomAvailability roomSelection;
	private RoomAvailabilityView firstRoomDefault;			

	public CartHotelRoomsAvailabilityAdapter(Activity context, CurrentConfiguration currentConfiguration, RoomAvailabilityView.HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection) {
		super(context, R.layout.pkg_hotel_rooms_row);
		this.currentConfiguration = currentConfiguration;
		this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(context.getResources().getDimension(R.dimen.pkgItemMaxWidth), context.getResources().getDimension(R.dimen.pkgItemMaxHeight), context);
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
		// The selection starts as a placeholder with an empty choice, so roomSelection.getChoice()
		// in fillHolderFromItem is non-null before any real room is chosen.
		this.roomSelection = new RoomAvailability();
		this.roomSelection.setChoice("");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =  super.getView(position, convertView, parent);
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			view.startAnimation(animation);
			lastPosition = position;
		}
		
		// This keeps whichever view was last bound for row 0, so it is replaced each time row 0 is
		// recycled or rebound. It stays null until row 0 is first built.
		if(position == 0){
			firstRoomDefault = (RoomAvailabilityView) view.findViewById(R.id.pkgRoomAvailabilityView);
		}
		
		return view;
	}

	@Override
	protected void fillHolderFromItem(RoomAvailability roomAvailability, RoomViewHolder holder) {

		holder.roomAvailabilityView.initViewComponentsSingleRoom(roomAvailability, hotelImageSize, currentConfiguration, hotelRoomAvailabilitySelection, roomSelection.getChoice());
		if (isSelectedRoom(roomAvailability)) {
			holder.roomAvailabilityView.choiceRoom(roomSelection);
		} 
	}

	public RoomAvailability getRoomSelection() {
		return roomSelection;
	}

	public void setRoomSelection(RoomAvailability roomSelection) {
		this.roomSelection = roomSelection;
	}

	@Override
	protected RoomViewHolder createViewHolderFromConvertView(View convertView) {
		return new RoomViewHolder(convertView);
	}

	private boolean isSelectedRoom(RoomAvailability roomAvailability) {
		boolean result = false;
		// Rows are matched to the selection by choice string only. Two availabilities with the
		// same choice would both be treated as selected.
		if (getRoomSelection() != null && roomAvailability.getChoice().equals(roomSelection.getChoice())) {
			result = true;
		}
		return result;
	}
	
	public RoomAvailabilityView getFirstRoomDefault() {
		return firstRoomDefault;
	}

	public void setFirstRoomDefault(RoomAvailabilityView firstRoomDefault) {
		this.firstRoomDefault = firstRoomDefault;
	}


	public static class RoomViewHolder {

		private RoomAvailabilityView roomAvailabilityView;

		public RoomViewHolder(View convertView) {
			roomAvailabilityView =  (RoomAvailabilityView) convertView.findViewById(R.id.pkgRoomAvailabilityView);
		}
	}
}
