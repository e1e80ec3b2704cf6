/*
 * Holds one hotel's availability detail: the hotel, its room packs, and the room choices that are
 * suggested or selected among them. Every room lookup passes the pack list and a list of choice
 * strings to RoomPack's static finders. getSuggestedRoomChoices works out the suggested choices
 * once and caches them, and the selected choices fall back to those suggested ones. As a result,
 * the selected pack, availability and currency follow the suggestion until setSelectedRoomChoices
 * is called. toHotelAvailabilityMapi reduces all of this to the hotel plus the suggested price.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HotelAvailabilityDetailMapi implements Serializable {

	private static final long serialVersionUID = 3715301653843816471L;

	private String token;
	
	private HotelMapi hotel;
	
	@JsonIgnore
	private List<String> suggestedRoomChoices;
	
	@JsonIgnore
	private String selectedBedOptionChoice;
	
	@JsonProperty("roompacks")
	private List<RoomPack> roomPacks;

	@JsonIgnore
	private List<String> selectedRoomChoices;
	
	@JsonProperty("suggested_room_choice")
	private String suggestedRoomChoice;
	
	@JsonProperty("displayed_price_message")
    private String displayedPriceMessage;
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HotelMapi getHotel() {
		return hotel;
	}

	public void setHotel(HotelMapi hotel) {
		this.hotel = hotel;
	}

	/**
	 * Fills the cache only while it is null. Once it is set, later changes to roomPacks or
	 * suggestedRoomChoice do not refresh it, and a null result is recomputed on every call.
	 */
	private List<String> getSuggestedRoomChoices() {
		if(suggestedRoomChoices==null) {
			// A single suggested choice string is expanded to the whole choice list of the
			// availability that RoomPack finds for it.
			if(StringUtils.isNotBlank(suggestedRoomChoice)) {
				RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(Collections.singletonList(suggestedRoomChoice));
				if (roomAvailability != null) {
					suggestedRoomChoices = roomAvailability.getChoices();
				}
			} 
			
			// Falls back to the first pack's first availability when there is no suggestion or it
			// matched nothing. The availability check keeps get(0) away from a null or empty pack
			// list, so the result stays null in that case.
			if(suggestedRoomChoices == null && !isHotelNotAvailable()){
				suggestedRoomChoices = roomPacks.get(0).getFirstRoomAvailability().getChoices();
			}
		}
		return suggestedRoomChoices;
	}
	
	public List<RoomPack> getRoomPacks() {
		return roomPacks;
	}

	public void setRoomPacks(List<RoomPack> roomPacks) {
		this.roomPacks = roomPacks;
	}
	
	public List<String> getSelectedRoomChoices() {
		// An explicit selection wins; otherwise the suggestion is used, so a new instance already
		// has a selection as long as packs exist.
		return selectedRoomChoices !=  null ? selectedRoomChoices : getSuggestedRoomChoices();
	}

	public void setSelectedRoomChoices(List<String> selectedRoomChoices) {
		this.selectedRoomChoices = selectedRoomChoices;
	}

	public void setSelectedBedOptionChoice(String selectedBedOptionChoice) {
		this.selectedBedOptionChoice = selectedBedOptionChoice;
	}

	public String getSelectedBedOptionChoice() {
		return selectedBedOptionChoice;
	}

	public boolean isHotelNotAvailable() {
		return roomPacks==null || roomPacks.isEmpty();
	}
	
	private RoomPack findRoomPackByRoomChoices(List<String> roomChoices) {
		return RoomPack.findRoomPackByRoomChoices(roomPacks, roomChoices);
	}
	
	private RoomAvailability findRoomAvailabilityByRoomChoices(List<String> roomChoices) {
		return RoomPack.findRoomAvailabilityByRoomChoices(roomPacks, roomChoices);
	}

	/**
	 * Returns null when the suggested choices match no availability.
	 */
	public PriceMapi getSuggestedRoomPrice(){
		RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
		return roomAvailability != null ? roomAvailability.getPrice() : null;
	}
	
	/**
	 * With showOnlyFirst, uses the first room's name when the pack has one; otherwise it uses the
	 * pack name. Returns null when no pack matches.
	 */
	public String getSuggestedRoomsName(boolean showOnlyFirst){
		RoomPack roomPack = findRoomPackByRoomChoices(getSuggestedRoomChoices());
		String suggestedRoomsName = null;
		if(roomPack!=null){
			if (showOnlyFirst && roomPack.getFirstRoom() != null) {
				suggestedRoomsName = roomPack.getFirstRoom().getName();
			} else {
				suggestedRoomsName = roomPack.getName();
			}
		}
		return suggestedRoomsName;
	}
	
	public RoomAvailability getSuggestedRoomAvailability(){
		return findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
	}
	
	public RoomPack getSelectedRoomPack(){
		return findRoomPackByRoomChoices(getSelectedRoomChoices());
	}
	
	public RoomAvailability getSelectedRoomAvailability(){
		return findRoomAvailabilityByRoomChoices(getSelectedRoomChoices());
	}

	public CurrencyInfo getSelectedCurrency() {
		RoomAvailability availability = getSelectedRoomAvailability();
		// Expects a matched availability to carry a price; returns null only when no availability
		// matches.
		return availability != null ? availability.getPrice().getCurrency() : null;
	}
	
	public HotelAvailabilityMapi toHotelAvailabilityMapi(){
		HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
		hotelAvailability.setHotel(getHotel());
		// The price is set only when packs exist, and the lookup result is then used directly, so
		// the suggested choices must resolve to an availability.
		if(!isHotelNotAvailable()){
			RoomAvailability roomAvailability = findRoomAvailabilityByRoomChoices(getSuggestedRoomChoices());
			hotelAvailability.setPrice(roomAvailability.getPrice());
		}
		return hotelAvailability;
	}
	
	public void setSuggestedRoomChoice(String suggestedRoomChoice) {
		this.suggestedRoomChoice = suggestedRoomChoice;
	}
	
	public String getDisplayedPriceMessage() {
		return displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}
}
