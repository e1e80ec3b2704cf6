/*
 * Describes when an alert applies: either a FIXED_STAY with a start date and an optional end date,
 * or a RANGED_STAY or ON_WEEKENDS stay over a list of months with optional minimum and maximum
 * nights. Constructors pick the StayType and copy months into the list the class owns. Dates go to
 * JSON as dd-MM-yyyy strings through getFrom/getTo and setFrom/setTo. isExpired checks the current
 * time against the dates or the months, depending on the type.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Stay implements Serializable {

	private static final long serialVersionUID = -8408392977830306228L;
	/**
	 * Starts as an empty list so the constructors can append to it; setMonths replaces it with the
	 * caller's list.
	 */
	private List<Month> months = Lists.newArrayList();
	private StayType type;
	
	@JsonProperty("min_stay")
	private Integer minStay;
	@JsonProperty("max_stay")
	private Integer maxStay;
	
	private Date fromDate;
	private Date toDate;
	
	public Stay() {}
	
	public Stay(Integer minStay,Integer maxStay,List<Month> months) {
		this.type = StayType.RANGED_STAY;
		if(!Lists.isNullOrEmpty(months)) {
			// Copies the elements, so later changes to the caller's list do not show up here.
			this.months.addAll(months);
		}
		this.minStay = minStay;
		this.maxStay = maxStay;
	}
	
	public Stay(Date fromDate) {
		this.type = StayType.FIXED_STAY;
		this.fromDate = fromDate;
	}

	public Stay(Date fromDate, Date toDate) {
		this.type = StayType.FIXED_STAY;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
		
	public Stay(List<Month> months) {
		this.type = StayType.RANGED_STAY;
		if(!Lists.isNullOrEmpty(months)) {
			this.months.addAll(months);
		}
	}
	
	public Stay(List<Month> months,boolean onWeekends) {
		this.type = onWeekends?StayType.ON_WEEKENDS:StayType.RANGED_STAY;
		if(!Lists.isNullOrEmpty(months)) {
			this.months.addAll(months);
		}
	}
	
	public Stay(Integer days, List<Month> months) {
		// A single count becomes equal minimum and maximum values, for example 7 gives 7 to 7
		// nights.
		this(days,days,months);
	}

	public Integer getMinStay() {
		return minStay;
	}

	public void setMinStay(Integer minStay) {
		this.minStay = minStay;
	}

	public Integer getMaxStay() {
		return maxStay;
	}

	public void setMaxStay(Integer maxStay) {
		this.maxStay = maxStay;
	}
	
	public StayType getType() {
		return type;
	}
	
	public void setType(StayType type) {
		this.type = type;
	}
	
	public List<Month> getMonths() {
		return months;
	}

	public void setMonths(List<Month> months) {
		this.months = months;
	}

	public String getFrom() {
		return DateUtils.format(fromDate, "dd-MM-yyyy");
	}

	public void setFrom(String from) {
		if(from != null) {
			this.fromDate = DateUtils.parse(from, "dd-MM-yyyy");
		} else {
			this.fromDate = null;
		}
	}

	public String getTo() {
		// Returns null when there is no end date, as with one-way flight stays.
		return toDate == null ? null : DateUtils.format(toDate, "dd-MM-yyyy");
	}

	public void setTo(String to) {
		if(to != null) {
			this.toDate = DateUtils.parse(to, "dd-MM-yyyy");
		} else {
			this.toDate = null;
		}
	}
	
	@JsonIgnore
	public boolean hasMaxAndMinStay() {
		return this.maxStay != null && this.minStay != null;
	}

	@JsonIgnore
	public Date getFromDate() {
		return this.fromDate;
	}
	
	@JsonIgnore
	public Date getToDate() {
		return this.toDate;
	}
	
	@JsonIgnore
	public boolean isExpired() {
		boolean result = true;
		switch (getType()) {
			case RANGED_STAY:
			case ON_WEEKENDS:
				// Expired as soon as any of the selected months has already passed
				result = false;
				for (Month month : getMonths()) {
					// A month counts as passed once the current time is after the month's date
					// plus one month.
					if(DateUtils.isAfter(DateUtils.now(), DateUtils.addMonths(month.getAsDate(), 1))) {
						result = true;
						break;
					}
				}
				break;
			case FIXED_STAY:
				// A fixed stay expires as soon as the current time is after its start date,
				// whatever its end date is.
				return DateUtils.isAfter(DateUtils.now(), getFromDate());
			default:
				result = false;
				break;
		}
		return result;
	}

	public boolean isFixedStay() {
		return StayType.FIXED_STAY.equals(this.type);
	}
	
}
