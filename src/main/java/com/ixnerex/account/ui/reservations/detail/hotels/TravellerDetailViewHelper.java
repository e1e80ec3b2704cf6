/*
 * Builds the ordered guest list for the travellers view, mapping a numbered room label to each
 * room's passenger name.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.RoomReservationDetail;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class TravellerDetailViewHelper {
	
	public static Map<String, String> formatGuestsList(List<RoomReservationDetail> rooms) {
		// A linked map keeps labels in room order; an empty list yields an empty map.
		Map<String, String> travellersMap = Maps.newLinkedHashMap();
		// Numbering starts at 1, so the second room is formatted with index 2.
		int index = 1;
		for (RoomReservationDetail room : rooms) {
			String label = CoreAndroidApplication.get().getString(R.string.accHotelRoomOwner, index++);
			travellersMap.put(label, room.getPassengerName());
		}
		return travellersMap;
	}
}
