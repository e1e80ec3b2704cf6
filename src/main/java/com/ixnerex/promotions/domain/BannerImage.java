/*
 * Image part of a banner, made up of a URL and alternative text. setUrl resolves a density
 * placeholder in the URL against the device screen density. It falls back to a default when the
 * device density is not one of the supported ones. equals and hashCode compare both fields.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BannerImage implements Serializable {

	private static final long serialVersionUID = -900056719304587856L;

	private static final String IMAGE_DENSITY_PLACEHOLDER = "${density}";
	private static final String DEFAULT_IMAGE_DENSITY = "hdpi";
	/**
	 * Unmodifiable, so the supported set cannot change at runtime; it includes the default.
	 */
	private static final List<String> AVAILABLE_IMAGE_DENSITIES = Collections.unmodifiableList(Lists.newArrayList("mdpi", DEFAULT_IMAGE_DENSITY, "xhdpi"));

	private String url;

	@JsonProperty("alternative_text")
	private String alternativeText;

	public String getUrl() {
		return url;
	}

	public void setUrl(String logoUrl) {
		if (logoUrl != null) {
			// Example: "logo_${density}.png" on an xhdpi screen becomes "logo_xhdpi.png"; on an
			// xxhdpi screen, which is not in the list, it becomes "logo_hdpi.png".
			if (logoUrl.contains(IMAGE_DENSITY_PLACEHOLDER)) {
				String logoDensity = DEFAULT_IMAGE_DENSITY;
				String screenDensity = ScreenUtils.getScreenDensity();
				if (AVAILABLE_IMAGE_DENSITIES.contains(screenDensity)) {
					logoDensity = screenDensity;
				}
				// String.replace substitutes every occurrence, not only the first.
				logoUrl = logoUrl.replace(IMAGE_DENSITY_PLACEHOLDER, logoDensity);
			}
		}
		// A null URL is stored as null; a URL without the placeholder is stored unchanged.
		this.url = logoUrl;
	}

	public String getAlternativeText() {
		return alternativeText;
	}

	public void setAlternativeText(String alternativeText) {
		this.alternativeText = alternativeText;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((alternativeText == null) ? 0 : alternativeText.hashCode());
		result = prime * result + ((url != null) ? url.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BannerImage other = (BannerImage) obj;
		if (alternativeText == null) {
			if (other.alternativeText != null)
				return false;
		} else if (!alternativeText.equals(other.alternativeText))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
