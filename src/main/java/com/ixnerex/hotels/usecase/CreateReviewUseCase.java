/*
 * Builds a Review from the comments, user, trip type, recommendation and score map set beforehand,
 * and posts it for the hotel id through the mobile hotels API service. It then records an
 * analytics event for the sent review. doExecute reads the fields directly, so every setter needed
 * must be called before execution.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.TripType;

import java.util.Map;

public class CreateReviewUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1579275747155661896L;

	private Long hotelId;
	private String bestComment;
	private String worstComment;
	private Review.User user;
	private TripType tripType;
	private RecommendHotel recommendHotel;
	private Map<String, Integer> scores;

	@Override
	protected void doExecute() {
		Review review = new Review(bestComment, worstComment, user, tripType, recommendHotel, scores);
		HotelsAppModule.get().getMobileHotelsApiService().createReview(hotelId, review);
		// Tracking runs only after createReview returns; if that call throws, no sent event is
		// recorded.
		HotelsAppModule.get().getAnalyticsSender().trackHotelPostReviewSent();
	}

	/**
	 * Both overloads store into the same boxed Long field; this one autoboxes the primitive.
	 */
	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	public void setBestComment(String bestComment) {
		this.bestComment = bestComment;
	}

	public void setWorstComment(String worstComment) {
		this.worstComment = worstComment;
	}

	public void setTripType(TripType tripType) {
		this.tripType = tripType;
	}

	public void setRecommendHotel(RecommendHotel recommendHotel) {
		this.recommendHotel = recommendHotel;
	}

	public void setScores(Map<String, Integer> scores) {
		this.scores = scores;
	}

	public void setUser(Review.User user) {
		this.user = user;
	}

}
