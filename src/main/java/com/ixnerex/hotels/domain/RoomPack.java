/*
 * Groups named rooms with their availability options. Lookups by room choices delegate to
 * RoomAvailability's first-match rule, pack by pack in list order. As a result,
 * findRoomPackByRoomChoices returns the pack that holds the availability the static
 * findRoomAvailabilityByRoomChoices returns for the same arguments.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomPack implements Serializable {

	private static final long serialVersionUID = -7269242076716855457L;
	private String name;
	private List<Room> rooms;
	@JsonProperty("room_availabilities")
	private List<RoomAvailability> roomAvailabilities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public List<RoomAvailability> getRoomAvailabilities() {
		return roomAvailabilities;
	}

	public void setRoomAvailabilities(List<RoomAvailability> roomAvailabilities) {
		this.roomAvailabilities = roomAvailabilities;
	}

	public RoomAvailability findRoomAvailabilityByRoomChoices(List<String> roomChoices) {
		return RoomAvailability.findRoomAvailabilityByRoomChoices(this.roomAvailabilities, roomChoices);
	}

	public static RoomAvailability
			findRoomAvailabilityByRoomChoices(List<RoomPack> roomPacks, List<String> roomChoices) {
		// A null pack list, or packs whose availability lists are null, give null rather than a
		// match.
		if (roomPacks != null) {
			for (RoomPack roomPack : roomPacks) {
				RoomAvailability roomAvailability = roomPack.findRoomAvailabilityByRoomChoices(roomChoices);
				if (roomAvailability != null) {
					return roomAvailability;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as above, but it returns the owning pack instead of the availability.
	 */
	public static RoomPack findRoomPackByRoomChoices(List<RoomPack> roomPacks, List<String> roomChoices) {
		if (roomPacks != null) {
			for (RoomPack roomPack : roomPacks) {
				RoomAvailability roomAvailability = roomPack.findRoomAvailabilityByRoomChoices(roomChoices);
				if (roomAvailability != null) {
					return roomPack;
				}
			}
		}
		return null;
	}

	public Room getFirstRoom() {
		Room room = null;
		// Null for a null or empty list; getFirstRoomAvailability follows the same rule.
		if (rooms != null && !rooms.isEmpty()) {
			room = rooms.get(0);
		}
		return room;
	}

	public RoomAvailability getFirstRoomAvailability() {
		RoomAvailability roomAvailability = null;
		if (roomAvailabilities != null && !roomAvailabilities.isEmpty()) {
			roomAvailability = roomAvailabilities.get(0);
		}
		return roomAvailability;
	}
}
