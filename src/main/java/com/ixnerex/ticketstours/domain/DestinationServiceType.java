/*
 * Classifies a destination service by a main type (ticket or tour) and an optional subtype
 * (Universal or Disney). The setters take strings and resolve them case-insensitively through each
 * enum's findByName, storing null when nothing matches. The is* predicates compare against
 * constants, so a null part gives false rather than an exception. Subtype checks count only for
 * tickets.
 */
package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

public class DestinationServiceType implements Serializable {

	private static final long serialVersionUID = 1963543093800521120L;

	public enum MainType {
		TICKET, TOUR;

		/**
		 * Case-insensitive match on the constant name, so "tour" gives TOUR; an unknown name or
		 * null returns null.
		 */
		public static MainType findByName(String name) {
			for (MainType type : MainType.values()) {
				if (type.name().equalsIgnoreCase(name)) {
					return type;
				}
			}
			return null;
		}
	}

	public enum SubType {
		UNIVERSAL, DISNEY;

		public static SubType findByName(String name) {
			for (SubType type : SubType.values()) {
				if (type.name().equalsIgnoreCase(name)) {
					return type;
				}
			}
			return null;
		}
	}

	private MainType type;
	private SubType subtype;

	public DestinationServiceType() {
		this(null, null);
	}

	public DestinationServiceType(MainType type) {
		this(type, null);
	}

	public DestinationServiceType(MainType type, SubType subtype) {
		this.type = type;
		this.subtype = subtype;
	}

	public MainType getType() {
		return type;
	}

	/**
	 * Takes a string for binding, so an unrecognised value silently leaves the main type null.
	 */
	public void setType(String type) {
		this.type = MainType.findByName(type);
	}

	public SubType getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = SubType.findByName(subtype);
	}
	
	public String getName() {
		return (type != null) ? type.name() : null;
	}
	
	public boolean isTicket() {
		return MainType.TICKET.equals(this.type);
	}
	
	public boolean isTour() {
		return MainType.TOUR.equals(this.type);
	}
	
	/**
	 * Requires the main type to be TICKET, so a TOUR with a DISNEY subtype gives false.
	 */
	public boolean isDisney() {
		return isTicket() && isSubtypeDisney();
	}
	
	public boolean isUniversal() {
		return isTicket() && isSubtypeUniversal();
	}
	
	private boolean isSubtypeUniversal() {
		return SubType.UNIVERSAL.equals(this.subtype);
	}
	
	private boolean isSubtypeDisney() {
		return SubType.DISNEY.equals(this.subtype);
	}
}
