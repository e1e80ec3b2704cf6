/*
 * Equality and hashing rest on the URL alone, and two actions with null URLs count as equal.
 */
package com.ixnerex.promotions.domain;

import java.io.Serializable;

/**
 * Where a banner leads when it is tapped.
 */
public class BannerAction implements Serializable {

	private static final long serialVersionUID = 5512880321577620466L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int hashCode() {
		// A null URL hashes to 31; any other URL hashes to 31 plus the URL's hash. This matches
		// equals, so equal actions always share a hash.
		return 31 + ((url == null) ? 0 : url.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BannerAction other = (BannerAction) obj;
		return url == null ? other.url == null : url.equals(other.url);
	}
}
