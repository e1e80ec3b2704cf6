/*
 * Jackson maps phone_url and tablet_url to the two fields. Nothing here chooses between them, so
 * picking the URL for the device is left to the caller, and either may be null.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Header image of a sales campaign landing, one URL for phones and one for tablets.
 */
public class LandingSalesCampaignBanner implements Serializable {

	private static final long serialVersionUID = -6418794250270553391L;

	@JsonProperty("phone_url")
	private String phoneUrl;

	@JsonProperty("tablet_url")
	private String tabletUrl;

	public String getPhoneUrl() {
		return phoneUrl;
	}

	public void setPhoneUrl(String phoneUrl) {
		this.phoneUrl = phoneUrl;
	}

	public String getTabletUrl() {
		return tabletUrl;
	}

	public void setTabletUrl(String tabletUrl) {
		this.tabletUrl = tabletUrl;
	}
}
