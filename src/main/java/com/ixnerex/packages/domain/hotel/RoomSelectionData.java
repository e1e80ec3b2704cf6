/*
 * Identifies one selected room by kind, id and room pack together with its bed layouts, with value
 * equality over all four fields.
 */
package com.ixnerex.packages.domain.hotel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomSelectionData implements Serializable{
	
	/**
	 * A possible value for kind; nothing here enforces it.
	 */
	public static final String HOTEL = "HOTEL";
	
	private String kind;
	private String id;
	private String roompack;
	@JsonProperty(value = "bed_layouts")
	private List<BedLayouts> bedLayouts;


	/**
	 * Parameter order differs from field order: bed layouts come first, then id, kind and room
	 * pack, so swapping the three strings still compiles.
	 */
	public RoomSelectionData(List<BedLayouts> bedLayouts, String id, String kind, String roompack){
		this.bedLayouts = bedLayouts;
		this.id = id;
		this.kind = kind;
		this.roompack = roompack;
	}
	
	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoompack() {
		return roompack;
	}

	public void setRoompack(String roompack) {
		this.roompack = roompack;
	}

	public List<BedLayouts> getBedLayouts() {
		return bedLayouts;
	}

	public void setBedLayouts(List<BedLayouts> bedLayouts) {
		this.bedLayouts = bedLayouts;
	}

	/**
	 * Compares kind, id, room pack and then the bed layout lists; list equality calls
	 * BedLayouts.equals, which BedLayouts does not override, so layouts match only when they are
	 * the same instances.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof RoomSelectionData)) return false;

		RoomSelectionData that = (RoomSelectionData) o;

		if (!this.getKind().equals(that.getKind())) return false;
		if (!this.getId().equals(that.getId())) return false;
		if (!this.getRoompack().equals(that.getRoompack())) return false;
		return this.getBedLayouts().equals(that.getBedLayouts());
	}

	@Override
	public int hashCode() {
		int result = this.getKind().hashCode();
		result = 31 * result + this.getId().hashCode();
		result = 31 * result + this.getRoompack().hashCode();
		result = 31 * result + this.getBedLayouts().hashCode();
		return result;
	}
}
