/*
 * Jackson maps main_picture, checkin and checkout onto camel-case fields, while title and subtitle
 * keep their names. The dates stay strings, so nothing here parses or checks their format.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Product of a sales campaign card: title, subtitle, picture and the stay or trip dates
 * ("yyyy-MM-dd").
 */
public class LandingSalesCampaignItem implements Serializable {

	private static final long serialVersionUID = 3036566306016316400L;

	private String title;

	private String subtitle;

	@JsonProperty("main_picture")
	private String mainPicture;

	/**
	 * Both dates are null until set, and no check ties checkout to come after checkin.
	 */
	@JsonProperty("checkin")
	private String checkIn;

	@JsonProperty("checkout")
	private String checkOut;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getMainPicture() {
		return mainPicture;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}
}
