/*
 * Holds one daily package deal as received in JSON: package name, departure month, average star
 * rating, distribution, city and best price. The departure month is kept as the raw string and
 * becomes a Date only when it is read.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class PackagesDailyDeal implements Serializable {

	private static final long serialVersionUID = -8311859893900575432L;
	@JsonProperty("package_name")
	private String packageName;
	@JsonProperty("departure_month")
	private String departureMonth;
	@JsonProperty("avg_star_rating")
	private int avgStarRating;
	private int distribution;
	private CityMapi city;
	@JsonProperty("best_price")
	private PriceMapi bestPrice;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Parses the stored text with the pattern yyyy-MM on every call. The setter therefore takes a
	 * String while the getter returns a Date, and the stored text must follow that pattern.
	 */
	public Date getDepartureMonth() {
		return DateUtils.parse(departureMonth, "yyyy-MM");
	}

	public void setDepartureMonth(String departureMonth) {
		this.departureMonth = departureMonth;
	}

	public int getAvgStarRating() {
		return avgStarRating;
	}

	public void setAvgStarRating(int avgStarRating) {
		this.avgStarRating = avgStarRating;
	}

	public int getDistribution() {
		return distribution;
	}

	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public PriceMapi getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(PriceMapi bestPrice) {
		this.bestPrice = bestPrice;
	}

}
