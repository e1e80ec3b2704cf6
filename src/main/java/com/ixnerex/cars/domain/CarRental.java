/*
 * Serializable, Jackson-mapped holder of a rental company's code, name and logo URL. The logo is
 * read from the logo_url property, and there is no behaviour beyond the getters and setters.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Car rental company shown on top of a search started from its landing: name and logo.
 */
public class CarRental implements Serializable {

	private static final long serialVersionUID = -4183917001452718380L;

	private String code;

	private String name;

	@JsonProperty("logo_url")
	private String logoUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
