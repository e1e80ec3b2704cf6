/*
 * Describes one landing section, mapped by Jackson, with a nested image object and four texts.
 * Only the image and the button text use annotated keys; the other fields keep their names.
 */
package com.ixnerex.promotions.domain.landing;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Header or body of a promotion landing: image, title, subtitle, description and button text.
 */
public class LandingSectionDefinition implements Serializable {

	private static final long serialVersionUID = 6925010768391457113L;

	/**
	 * Holds the nested image object found under the image key. Its URL takes one more call,
	 * getImageUrl().getUrl(), and the result may be null at either step.
	 */
	@JsonProperty("image")
	private LandingImageDefinition imageUrl;

	private String title;

	private String subtitle;

	private String description;

	@JsonProperty("button_text")
	private String buttonText;

	public LandingImageDefinition getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(LandingImageDefinition imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
