/*
 * Binds each Review to an htl_review_row through a ViewHolder, filling the comment sections,
 * category, author name and country, and the formatted average score. Every branch sets visibility
 * both ways, because rows are recycled and a view hidden for one review must be shown again for
 * the next. Country data comes from a map the owner supplies with setCountriesMap. totalReviews,
 * also set by the owner, lets callers ask whether more reviews remain to load.
 */
package com.ixnerex.hotels.ui.reviews;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Comment;
import com.ixnerex.hotels.domain.CommentType;
import com.ixnerex.hotels.domain.Review;

import java.util.Map;

public class HotelReviewsAdapter extends BaseHolderArrayAdapter<Review, HotelReviewsAdapter.ViewHolder> {

	/**
	 * Total used by hasMoreReviewsToGet; stays 0 until setTotalReviews is called.
	 */
	private int totalReviews = 0;
	private CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
	/**
	 * Keyed by the user's country value. It must be set before any row whose user has a country is
	 * bound, since showUserReview reads it without a null check.
	 */
	private Map<String, Country> countriesMap;
	
	public HotelReviewsAdapter(Activity activity) {
		super(activity, R.layout.htl_review_row);
	}

	@Override
		public boolean isEnabled(int position) {
			// No position is enabled, so rows are not clickable or selectable.
			return false;
		}

	@Override
	protected ViewHolder createViewHolderFromConvertView(View convertView) {
		// Looks up each row view once so that recycled rows reuse the same references.
		ViewHolder holder = new ViewHolder();
		holder.reviewBestLayout = (LinearLayout) convertView.findViewById(R.id.reviewBestLayout);
		holder.reviewWorstLayout = (LinearLayout) convertView.findViewById(R.id.reviewWorstLayout);
		holder.reviewRatingLayout = (LinearLayout) convertView.findViewById(R.id.reviewRatingLayout);
		holder.bestTitle = (TextView) convertView.findViewById(R.id.reviewBestTitle);
		holder.worstTitle = (TextView) convertView.findViewById(R.id.reviewWorstTitle);
		holder.reviewBestDescription = (TextView) convertView.findViewById(R.id.reviewBestDescription);
		holder.reviewWorstDescription = (TextView) convertView.findViewById(R.id.reviewWorstDescription);
		holder.reviewGeneralDescription = (TextView) convertView.findViewById(R.id.reviewGeneralDescription);
		holder.category = (TextView) convertView.findViewById(R.id.category);
		holder.username = (TextView) convertView.findViewById(R.id.username);
		holder.flag = (ImageView) convertView.findViewById(R.id.flag);
		holder.userLocation = (TextView) convertView.findViewById(R.id.locationDescription);
		holder.reviewNumber = (TextView) convertView.findViewById(R.id.reviewNumber);
		holder.reviewTag = (TextView) convertView.findViewById(R.id.reviewTag);
		holder.goodDivider = (ImageView) convertView.findViewById(R.id.goodDivider);
		return holder;
	}
	
	@Override
	protected void fillHolderFromItem(Review review, ViewHolder holder) {
		showReview(review, holder);
	}
	
	/*
	 * Agrego el nombre a la review y si no tengo los datos del país no lo muestro
	 */
	private void showReview(Review review, ViewHolder holder) {
		showReviewComment(review.getComments(), holder);
		if (review.isCategoryValid()) {
			holder.category.setVisibility(View.VISIBLE);
			// The category value is mapped to a string resource id through the resources locator.
			holder.category.setText(resourcesLocator.getStringResourceId(review.getCategory()));
		} else {
			holder.category.setVisibility(View.GONE);
		}
		if (review.hasUser()) {
			showUserReview(review.getUser(), holder);
		} else {
			showAnonymReview(holder);
		}
		
		// Both strings come from the average score, and the rating block is hidden only when both
		// are blank.
		String reviewNumberText = ScoreFormatter.format(review.getAverageScore());
		String reviewTagText = ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext());
		if(StringUtils.isBlank(reviewNumberText) && StringUtils.isBlank(reviewTagText)) {
			// The rating layout is hidden here and shown again in the else branch for recycled rows.
			holder.reviewRatingLayout.setVisibility(View.GONE);
		} else {
			holder.reviewRatingLayout.setVisibility(View.VISIBLE);
			holder.reviewNumber.setText(ScoreFormatter.format(review.getAverageScore()));
			holder.reviewTag.setText(ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext()));
		}
	}

	private void showAnonymReview(ViewHolder holder) {
		// An anonymous review shows the anonymous label and hides the flag and the country line.
		holder.username.setText(R.string.anonymous);
		holder.flag.setVisibility(View.GONE);
		holder.userLocation.setVisibility(View.GONE);
	}

	private void showUserReview(Review.User user, ViewHolder holder) {
		// A user without a name is still labelled anonymous, but a known country is still shown.
		if (user.hasName()) {
			holder.username.setText(user.getFullName());
		} else {
			holder.username.setText(R.string.anonymous);
		}
		Country country = null;
		// The flag and location appear only when the user has a country and countriesMap holds an
		// entry for it; otherwise both are hidden.
		if (user.getCountry() != null) {
			country = countriesMap.get(user.getCountry());
		}
		if (country != null) {
			holder.flag.setVisibility(View.VISIBLE);
			holder.userLocation.setVisibility(View.VISIBLE);
			holder.flag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(country.getId()));
			holder.userLocation.setText(country.getName());
		} else {
			holder.flag.setVisibility(View.GONE);
			holder.userLocation.setVisibility(View.GONE);
		}
	}

	private void showReviewComment(Comment comment, ViewHolder holder) {
		// Each section decides its own visibility from the same comment, which may be null.
		initBestComment(comment, holder);
		initWorstComment(comment, holder);
		initGeneralComment(comment, holder);
	}
	
	private void initGeneralComment(Comment comment, ViewHolder holder) {
		// Fallback order: a null comment shows the empty-review text, then the description is
		// tried, then the title. With neither, the general text is hidden.
		if (comment == null) {
			fillGeneralComment(getContext().getString(R.string.htlEmptyReview), holder);
		} else if (comment.getDescription() != null) {
			fillGeneralComment(comment.getDescription(), holder);
		} else if (comment.getTitle() != null) {
			fillGeneralComment(comment.getTitle(), holder);
		} else {
			holder.reviewGeneralDescription.setVisibility(View.GONE);
		}
	}
	
	private void fillGeneralComment(String description, ViewHolder holder) {
		holder.reviewGeneralDescription.setVisibility(View.VISIBLE);
		holder.reviewGeneralDescription.setText(description);
	}
	
	private void initBestComment(Comment comment, ViewHolder holder) {
		// The best section shows when the type matches GOOD ignoring case, or when good text
		// exists.
		if (comment != null && (StringUtils.equalsIgnoreCase(comment.getType(), CommentType.GOOD.getType()) || comment.getGood() != null)) {
			holder.reviewBestLayout.setVisibility(View.VISIBLE);
			holder.reviewBestDescription.setText(comment.getGood());
		} else {
			holder.reviewBestLayout.setVisibility(View.GONE);
		}
	}

	private void initWorstComment(Comment comment, ViewHolder holder) {
		// The worst section depends only on the bad text being non-null.
		if (comment != null && comment.getBad() != null) {
			holder.reviewWorstLayout.setVisibility(View.VISIBLE);
			holder.reviewWorstDescription.setText(comment.getBad());
		} else {
			holder.reviewWorstLayout.setVisibility(View.GONE);
		}
	}
	
	public void setTotalReviews(int totalReviews) {
		this.totalReviews = totalReviews;
	}
	
	public boolean hasMoreReviewsToGet() {
		// True while fewer rows are loaded than the total: 20 of 45 gives true, and 45 of 45 gives
		// false. While the total is 0, this is always false.
		return getCount() < this.totalReviews;
	}
	
	public void setCountriesMap(Map<String, Country> countriesMap) {
		this.countriesMap = countriesMap;
	}
	
	/**
	 * Filled by createViewHolderFromConvertView and read by the show methods when a row is bound.
	 */
	public class ViewHolder {
		private LinearLayout reviewBestLayout;
		private LinearLayout reviewWorstLayout;
		private LinearLayout reviewRatingLayout;
		private TextView bestTitle;
		private TextView worstTitle;
		private TextView reviewBestDescription;
		private TextView reviewWorstDescription;
		private TextView reviewGeneralDescription;
		private TextView category;
		private TextView username;
		private ImageView flag;
		private TextView userLocation;
		private TextView reviewNumber;
		private TextView reviewTag;
		private ImageView goodDivider;
	}

}
