/*
 * Holds one modality as read from JSON and answers what the booking screens ask of it: whether it
 * has schedules, dates or a promotion, its earliest and latest date, and which additional to use.
 * Dates arrive as strings and are parsed into Date values as they are set; additionals are looked
 * up by id, with the first one as the default. Capacity checks go to the Capacity object, which
 * must be present.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.ticketstours.utils.TicketsToursDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One bookable option of a destination service (a ticket of some days, a tour option), with its
 * price, capacity, dates, schedules and additionals.
 */
public class Modality implements Serializable {

	private static final long serialVersionUID = 6409436254096707862L;

	/**
	 * How long the modality lasts; for tickets the value is the number of days.
	 */
	public static class Duration implements Serializable {

		private static final long serialVersionUID = -2504979567440180375L;

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	private String id;

	private String name;

	private String description;

	@JsonProperty("use_policy")
	private String usePolicy;

	/**
	 * The modality shown first; a destination service tags one of its modalities as hot.
	 */
	private boolean hot;

	@JsonProperty("promotion_description")
	private String promotionDescription;

	private PriceMapi price;

	private Duration duration;

	private Capacity capacity;

	private List<Schedule> schedules = new ArrayList<Schedule>();

	/**
	 * Declared as ArrayList and filled only through setAvailableDates, which converts the JSON
	 * strings.
	 */
	private ArrayList<Date> availableDates = new ArrayList<Date>();

	private List<Additional> additionals = new ArrayList<Additional>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUsePolicy() {
		return usePolicy;
	}

	public void setUsePolicy(String usePolicy) {
		this.usePolicy = usePolicy;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public String getPromotionDescription() {
		return promotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public boolean hasPromotion() {
		// Any non-null text counts, an empty one included.
		return promotionDescription != null;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public Duration getDuration() {
		return duration;
	}

	public void setDuration(Duration duration) {
		this.duration = duration;
	}

	public Capacity getCapacity() {
		return capacity;
	}

	public void setCapacity(Capacity capacity) {
		this.capacity = capacity;
	}

	/**
	 * Whether that many passengers in all (adults plus minors) fit the modality's total capacity.
	 */
	public boolean isValidDistributionSize(int size) {
		// Requires capacity to be set, since the check goes straight to Capacity.isValidCapacity.
		return capacity.isValidCapacity(size);
	}

	public List<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	public boolean hasSchedules() {
		// A null list from setSchedules reads as having none.
		return schedules != null && !schedules.isEmpty();
	}

	/**
	 * The dates on which the modality can be booked, in the order received.
	 */
	public List<Date> getAvailableDates() {
		return availableDates;
	}

	/**
	 * The service sends the dates as timestamps such as 2020-05-01T00:00:00Z.
	 */
	@JsonProperty("available_dates")
	public void setAvailableDates(List<String> availableDates) {
		// A fresh list replaces the old one, so a null input leaves no dates rather than null.
		this.availableDates = new ArrayList<Date>();
		if (availableDates != null) {
			for (String each : availableDates) {
				// Dates keep the received order, which getAvailableDates returns.
				this.availableDates.add(TicketsToursDateUtils.parseDestinationServicesBookingDate(each));
			}
		}
	}

	public boolean hasAvailableDates() {
		return availableDates != null && !availableDates.isEmpty();
	}

	public Date getMinAvailableDate() {
		// Collections.min throws NoSuchElementException on an empty list, so check
		// hasAvailableDates first; the list is searched, not assumed sorted.
		return Collections.min(availableDates);
	}

	public Date getMaxAvailableDate() {
		// Same empty-list rule as getMinAvailableDate.
		return Collections.max(availableDates);
	}

	public List<Additional> getAdditionals() {
		return additionals;
	}

	public void setAdditionals(List<Additional> additionals) {
		// May be set to null; getAdditional and getDefaultAdditional both handle that.
		this.additionals = additionals;
	}

	/**
	 * Returns null when no additional has that id.
	 */
	public Additional getAdditional(String additionalId) {
		if (additionals != null) {
			for (Additional additional : additionals) {
				// Linear scan returning the first match; the argument is compared with equals, so
				// a null id finds nothing.
				if (additional.getId().equals(additionalId)) {
					return additional;
				}
			}
		}
		return null;
	}

	/**
	 * The first additional is the plain option, selected until the user picks another one; null
	 * when the modality has no additionals.
	 */
	public Additional getDefaultAdditional() {
		return additionals != null && !additionals.isEmpty() ? additionals.get(0) : null;
	}
}
