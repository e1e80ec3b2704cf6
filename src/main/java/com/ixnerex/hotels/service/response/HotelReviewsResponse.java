/*
 * Typed response for a list of hotel reviews; all of its behavior comes from BaseMultipleResponse.
 */
package com.ixnerex.hotels.service.response;

import com.ixnerex.hotels.domain.Review;
import com.ixnerex.shopping.domain.BaseMultipleResponse;

public class HotelReviewsResponse extends BaseMultipleResponse<Review> {

	public HotelReviewsResponse() {
		super();
	}


}
