/*
 * Callback through which a room list reports the chosen room, bed option and positions.
 */
package com.ixnerex.hotels.ui;

import java.util.List;

public interface HotelRoomSelectionListener{
    public void onSelectedRoomAvailability(List<String> selectedChoices,String bedOptionChoice, int roomPosition, int roomAvailabilityPosition);
}
