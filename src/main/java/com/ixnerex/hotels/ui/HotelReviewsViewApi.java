/*
 * A version of the review pager with its own layout. Best and worst texts get a coloured,
 * medium-weight label in front of them. The rating appears as a number on a background coloured by
 * score, and a formatted date is added. The navigation buttons are hidden instead of disabled. The
 * general comment is left alone, the location text is dropped, and hiding the worst part blanks
 * its text and icon instead of collapsing a layout.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Comment;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.jdroid.java.date.DateUtils;

public class HotelReviewsViewApi extends HotelReviewsView {

	/**
	 * Pattern given to DateUtils.format in showReviewDate; the result is then uppercased.
	 */
	private static final String	REVIEW_DATE_FORMAT	= "dd MMM yyyy";

	/**
	 * Hides the base class's private field with the same id. After init both refer to the same
	 * view in the layout.
	 */
	private TextView	reviewNumber;
	private TextView	reviewDate;
	private ImageView 	reviewWorstIcon;

	public HotelReviewsViewApi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotelReviewsViewApi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotelReviewsViewApi(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.htl_review_row_api;
	}

	/**
	 * These fields have no initializers. That matters because init runs inside the super
	 * constructor, and an initializer would run afterwards and wipe these values.
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		reviewDate = (TextView) findViewById(R.id.reviewDate);
		reviewNumber = (TextView) findViewById(R.id.reviewNumber);
		reviewWorstIcon = (ImageView) findViewById(R.id.reviewWorstIcon);
	}

	/**
	 * Builds "label: comment". The span from 0 to label length + 1 covers the label and the colon,
	 * which are coloured green and medium weight; the rest is light. For example, the label "Best"
	 * gives "Best: nice", where 0–5 is "Best:".
	 */
	@Override
	protected void setBestComment(String comment) {

		StringBuilder sb = new StringBuilder();
		String bestOf = getResources().getString(R.string.htlBestOf);

		sb.append(bestOf).append(":").append(" ").append(comment);
		SpannableString spanBestOf = new SpannableString(sb.toString());
		spanBestOf.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.htlGreenReviewBest)), 0, bestOf.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBestOf.setSpan(new TypefaceSpan("sans-serif-medium"), 0, bestOf.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBestOf.setSpan(new TypefaceSpan("sans-serif-light"), bestOf.length() + 1, spanBestOf.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		reviewBestDescription.setText(spanBestOf);
	}

	/**
	 * Built the same way as setBestComment, with the worst label in red.
	 */
	@Override
	protected void setWorstComment(String comment) {
		StringBuilder sb = new StringBuilder();
		String worstOf = getResources().getString(R.string.htlWorstOf);

		sb.append(worstOf).append(":").append(" ").append(comment);
		SpannableString spanWorstOf = new SpannableString(sb.toString());
		spanWorstOf.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redButtonFocused)), 0, worstOf.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spanWorstOf.setSpan(new TypefaceSpan("sans-serif-medium"), 0, worstOf.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spanWorstOf.setSpan(new TypefaceSpan("sans-serif-light"), worstOf.length() + 1, spanWorstOf.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		reviewWorstDescription.setText(spanWorstOf);

	}

    /**
     * INVISIBLE keeps the buttons' place in the layout, and invisible buttons take no clicks,
     * which keeps the prev handler from going below 0.
     */
    @Override
    protected void refreshReviewButtons() {
        if (hasNextReview()){
            nextReview.setVisibility(VISIBLE);
        } else {
            nextReview.setVisibility(INVISIBLE);
        }

        if (hasPrevReview()){
            prevReview.setVisibility(VISIBLE);
        } else {
            prevReview.setVisibility(INVISIBLE);
        }

    }

    /**
     * Sets no location text; only the flag shows the country, so countriesMap is not read here.
     */
    @Override
    protected void showUserReview(Review.User user) {

        if (user.hasName()) {
            username.setText(user.getFullName());
        } else {
            username.setText(R.string.anonymous);
        }

        String countryId = user.getCountry();
        if (countryId != null) {
            flag.setVisibility(VISIBLE);
            flag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(countryId));
        } else {
            flag.setVisibility(GONE);
        }
    }

    /**
     * Unlike the base version, the number is always shown. Its text is the average score passed
     * through StringUtils.truncate with 3, and its background colour comes from ShoppingUIUtils by
     * score.
     */
    @Override
    protected void showReviewRating(Review review) {
        reviewNumber.setText(StringUtils.truncate(String.valueOf(review.getAverageScore()), 3));
        reviewNumber.setBackgroundColor(getResources().getColor(ShoppingUIUtils.getRatingColorResId(review.getAverageScore().floatValue())));
    }

    @Override
    protected void showReviewDate(Review review) {
        reviewDate.setText(DateUtils.format(review.getReviewDate(), REVIEW_DATE_FORMAT, true).toUpperCase());
    }

    @Override
    protected void showAnonymReview() {
        username.setText(R.string.anonymous);
        flag.setVisibility(GONE);
    }

    /**
     * This hook and initGeneralComment do nothing, so this class never touches the general
     * section.
     */
    @Override
    protected void fillGeneralComment(String string) {
        // skip
    }
    
    @Override
	protected void initGeneralComment(Comment comment) {
        // skip
    }

	/**
	 * Toggles the icon and the text instead of reviewWorstLayout.
	 */
	@Override
	protected void showReviewWorstLayout() {
		reviewWorstIcon.setVisibility(VISIBLE);
		reviewWorstDescription.setVisibility(VISIBLE);
	}

	/**
	 * Also clears the text, so the previous review's worst text is not kept in the view.
	 */
	@Override
	protected void hideReviewWorstLayout() {
		reviewWorstIcon.setVisibility(INVISIBLE);
		reviewWorstDescription.setText("");
		reviewWorstDescription.setVisibility(INVISIBLE);
	}

}
