/*
 * Wraps an image's URL as one string. LandingSectionDefinition holds it under the image key.
 */
package com.ixnerex.promotions.domain.landing;

import java.io.Serializable;

/**
 * An image of a promotion landing.
 */
public class LandingImageDefinition implements Serializable {

	private static final long serialVersionUID = -1253532046633432553L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
