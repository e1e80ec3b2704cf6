/*
 * Holds a review count and an overall rating; the rating setter stores one tenth of its input,
 * e.g. 90 becomes 9.0.
 */
package com.ixnerex.hotels.domain;

import java.io.Serializable;

public class ReviewSummary implements Serializable {

	private static final long serialVersionUID = 8225252584116628985L;
	private long count;
	private float overallRating;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public float getOverallRating() {
		return overallRating;
	}

	public void setOverallRating(float overallRating) {
		this.overallRating = overallRating / 10F;
	}

}
