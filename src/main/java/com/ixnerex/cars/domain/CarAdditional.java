/*
 * Serializable record of one rental extra. hasDescription lets callers check for non-blank text
 * before showing the description.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

/**
 * Something added to a rental (an insurance, a GPS, a baby seat): its code, title, description and
 * total price.
 */
public class CarAdditional implements Serializable {

	private static final long serialVersionUID = 3813436939779287880L;

	private String code;

	private String title;

	private String description;

	/**
	 * Price of the extra for the whole rental, as a long, with no currency stored here.
	 */
	private long total;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean hasDescription() {
		return StringUtils.isNotBlank(description);
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
