/*
 * Fills a list of room rows, where each row's RoomAvailabilityView is initialised from one Room.
 * The shared room availability, an image size computed once in the constructor, the selection
 * callback and the configuration are the same for every row. getView lets the base adapter build
 * or reuse the row and then animates rows that appear beyond the furthest position shown so far.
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
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.packages.ui.RoomAvailabilityView;

/**
 * Adapter to show RoomAvailabilityView in a scrollable container.
 * 
 */
public class CartHotelMultipleRoomsAvailabilityAdapter extends BaseHolderArrayAdapter<Room, CartHotelMultipleRoomsAvailabilityAdapter.RoomViewHolder> {

	private CurrentConfiguration currentConfiguration;
	private String hotelImageSize;
	private RoomAvailability roomAvailability;
	private RoomAvailabilityView.HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
	private int lastPosition = 2; /* Rows up to this position are shown without animation. */

	public CartHotelMultipleRoomsAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration, RoomAvailabilityView.HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection) {
		super(activity, R.layout.pkg_hotel_rooms_row);
		this.currentConfiguration = currentConfiguration;
		// The image size is computed once here rather than for every row.
		hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.pkgItemMaxHeight), activity);
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// Only positions beyond the highest one shown so far animate, and each such position
		// raises lastPosition. If rows 0 to 5 are shown first, rows 3, 4 and 5 slide in and
		// lastPosition becomes 5. Scrolling back up animates nothing.
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
			view.startAnimation(animation);
			lastPosition = position;
		}

		return view;
	}

	@Override
	protected void fillHolderFromItem(Room room, RoomViewHolder holder) {
		// roomAvailability starts as null, so setRoomAvailability has to be called before rows are
		// filled, or null reaches every row.
		holder.roomAvailabilityView.initViewComponentsMultipleRooms(roomAvailability, hotelImageSize, hotelRoomAvailabilitySelection, currentConfiguration, room);
	}

	@Override
	protected RoomViewHolder createViewHolderFromConvertView(View convertView) {
		return new RoomViewHolder(convertView);
	}

	public RoomAvailability getRoomAvailability() {
		return roomAvailability;
	}

	public void setRoomAvailability(RoomAvailability roomAvailability) {
		this.roomAvailability = roomAvailability;
	}

	/**
	 * Contains the objects for each row.
	 * 
	 */
	public static class RoomViewHolder {

		private RoomAvailabilityView roomAvailabilityView;

		public RoomViewHolder(View itemView) {
			// The lookup is done once per row view, so a reused convert view keeps the holder it
			// was created with.
			roomAvailabilityView = (RoomAvailabilityView)itemView.findViewById(R.id.pkgRoomAvailabilityView);
		}

	}
}
