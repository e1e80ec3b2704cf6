/*
 * Wraps one URL string, returned exactly as set. Unlike BannerAction, it has no equals or
 * hashCode.
 */
package com.ixnerex.promotions.domain.landing;

import java.io.Serializable;

/**
 * Where the buttons and the image of a promotion landing lead.
 */
public class LandingActionDefinition implements Serializable {

	private static final long serialVersionUID = 4716021245936612830L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
