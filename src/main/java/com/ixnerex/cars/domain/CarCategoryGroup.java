/*
 * Jackson-mapped car category with passenger and baggage counts and the list of offers from
 * different companies. The has checks treat zero or less as absent. getDefaultProvider picks an
 * offer through getDefaultProviderPosition. Both default methods are JsonIgnore'd, so they are
 * never treated as JSON properties.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A car category (for example "Compact") with what its cars carry and the offers of each company.
 * The default offer is the cheapest one per day.
 */
public class CarCategoryGroup implements Serializable {

	private static final long serialVersionUID = 4405183458269432127L;

	private String code;

	private String description;

	private String image;

	@JsonProperty("passengers")
	private int numberOfPassangers;

	@JsonProperty("big_baggage")
	private int bigBaggage;

	@JsonProperty("small_baggage")
	private int smallBaggage;

	@JsonProperty("items")
	private List<CarCategorySubItem> subItems;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getNumberOfPassangers() {
		return numberOfPassangers;
	}

	public void setNumberOfPassangers(int numberOfPassangers) {
		this.numberOfPassangers = numberOfPassangers;
	}

	public boolean hasNumberOfPassengers() {
		return numberOfPassangers > 0;
	}

	public int getBigBaggage() {
		return bigBaggage;
	}

	public void setBigBaggage(int bigBaggage) {
		this.bigBaggage = bigBaggage;
	}

	public boolean hasBigBaggages() {
		return bigBaggage > 0;
	}

	public int getSmallBaggage() {
		return smallBaggage;
	}

	public void setSmallBaggage(int smallBaggage) {
		this.smallBaggage = smallBaggage;
	}

	public boolean hasSmallBaggages() {
		return smallBaggage > 0;
	}

	public List<CarCategorySubItem> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<CarCategorySubItem> subItems) {
		this.subItems = subItems;
	}

	/**
	 * Position of the cheapest offer per day (the first one on a tie); -1 without offers.
	 */
	@JsonIgnore
	public int getDefaultProviderPosition() {
		// Starts at -1 so that the first offer is always taken. A later offer replaces it only
		// when its daily price is strictly lower. For example, daily prices 30, 25, 25 give
		// position 1.
		int position = -1;
		if (subItems != null) {
			for (int i = 0; i < subItems.size(); i++) {
				// Every offer must carry a price, because each one's daily amount is read.
				if (position < 0 || subItems.get(i).getPrice().getDaily() < subItems.get(position).getPrice().getDaily()) {
					position = i;
				}
			}
		}
		return position;
	}

	@JsonIgnore
	public CarCategorySubItem getDefaultProvider() {
		int position = getDefaultProviderPosition();
		// Reuses the computed position, so an empty or null offer list gives null instead of an
		// index error.
		return position >= 0 ? subItems.get(position) : null;
	}
}
