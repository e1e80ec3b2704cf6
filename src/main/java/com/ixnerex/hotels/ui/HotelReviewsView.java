/*
 * Shows one hotel review at a time in an inflated layout and pages through a list of reviews with
 * next and previous buttons. Every change of data or position goes through updateView, which draws
 * the review at curReviewPos and then refreshes the buttons. Pressing next on the last loaded
 * review asks the listener for more reviews when the total count says more exist, and
 * updateReviews then appends them and moves forward. Call setTotalReviews and setCountriesMap
 * before setReviews, because the first draw already reads both. Subclasses change the layout and
 * override the protected show, fill and set hooks.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Comment;
import com.ixnerex.hotels.domain.CommentType;
import com.ixnerex.hotels.domain.Review;

import java.util.List;
import java.util.Map;

public class HotelReviewsView extends RelativeLayout {

	/**
	 * Index into reviews of the review on screen. Only the two buttons and updateReviews move it,
	 * and setReviews does not reset it.
	 */
	private int						curReviewPos			= 0;
	/**
	 * Count of all reviews that exist, set by setTotalReviews. While fewer are loaded, next stays
	 * available and asks for more. The default 0 means nothing more is loaded.
	 */
	private int						totalReviews			= 0;

	protected ImageView				flag;
	protected TextView				reviewBestDescription;
	protected TextView				reviewWorstDescription;
	private TextView				reviewGeneralDescription;

	private TextView				bestTitle;
	private TextView				worstTitle;
	private TextView				category;
	protected TextView				username;
	private TextView				userLocation;

	protected ImageButton			nextReview;
	protected ImageButton			prevReview;

	/**
	 * Turns a user's country id into a Country whose name is shown as the location. It must hold
	 * every country id of the reviews shown here.
	 */
	private Map<String, Country>	countriesMap;
	protected CoreResourcesLocator	resourcesLocator;
	/**
	 * updateReviews appends to this same list object, so the list passed to setReviews grows as
	 * well.
	 */
	private List<Review>			reviews;

	private TextView reviewNumber;
	private TextView reviewTag;

	private OnLoadMoreReviewsListener	onLoadMoreReviewsListener;

	private LinearLayout reviewBestLayout;
	private LinearLayout reviewWorstLayout;
	private LinearLayout reviewRatingLayout;

	public HotelReviewsView(Context context) {
        super(context);
        init(context);
    }

    public HotelReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelReviewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Replaces the list and draws the review at the current position, so the list must hold an
     * element at curReviewPos. An empty list has no element 0.
     */
    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
        updateView();
    }
    
    /**
     * A non-empty page is appended and the position moves one step, onto the first new review,
     * because next stopped on the last loaded one. For example, with 10 loaded at position 9,
     * adding 5 gives 15 reviews at position 10. Null or empty input only redraws.
     */
    public void updateReviews(List<Review> reviews) {
    	if (reviews != null && !reviews.isEmpty()){
    		if (this.reviews != null) {
        		this.reviews.addAll(reviews);
        	}
        	this.curReviewPos++;
    	}
    	updateView();
    }
    
    /**
     * Runs from each constructor, so overrides of init and getLayoutResId run before a subclass's
     * own constructor body and field initializers.
     */
    protected void init(Context context) {
    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getLayoutResId(), this, true);
        
        resourcesLocator = new CoreResourcesLocator();
        nextReview = (ImageButton) findViewById(R.id.nextReview);
		prevReview = (ImageButton) findViewById(R.id.prevReview);
		reviewBestLayout = (LinearLayout) findViewById(R.id.reviewBestLayout);
		reviewWorstLayout = (LinearLayout) findViewById(R.id.reviewWorstLayout);
		reviewRatingLayout = (LinearLayout) findViewById(R.id.reviewRatingLayout);
		bestTitle = (TextView) findViewById(R.id.reviewBestTitle);
		worstTitle = (TextView) findViewById(R.id.reviewWorstTitle);
		reviewBestDescription = (TextView) findViewById(R.id.reviewBestDescription);
		reviewWorstDescription = (TextView) findViewById(R.id.reviewWorstDescription);
		reviewGeneralDescription = (TextView) findViewById(R.id.reviewGeneralDescription);
		category = (TextView) findViewById(R.id.category);
		username = (TextView) findViewById(R.id.username);
		flag = (ImageView) findViewById(R.id.flag);
		userLocation = (TextView) findViewById(R.id.locationDescription);
		reviewNumber = (TextView) findViewById(R.id.reviewNumber);
		reviewTag = (TextView) findViewById(R.id.reviewTag);
		
		// On the last loaded review the position stays put and only a load request is made; it
		// advances later in updateReviews. Otherwise it simply steps forward.
		nextReview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curReviewPos + 1 == reviews.size()) {
					if (hasMoreReviewsToGet() && onLoadMoreReviewsListener != null) {
						onLoadMoreReviewsListener.onGetMoreReviews();
					}
				} else {
					curReviewPos++;
				}
				updateView();
			}
		});

		// Relies on refreshReviewButtons disabling this button, or hiding it in subclasses, at
		// position 0, which keeps curReviewPos from going negative.
		prevReview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curReviewPos--;
				updateView();
			}
		});
    }

	/**
	 * The layout must contain every view id that init looks up.
	 */
	protected int getLayoutResId() {
		return R.layout.htl_review_row;
	}

    /**
     * Draws the comments, category, author, rating and then the date. Each part sets its
     * visibility as well as its content, so nothing from the previous review stays visible.
     */
    private void showReview(Review review) {
        showReviewComment(review.getComments());

        if (review.isCategoryValid()) {
            category.setVisibility(View.VISIBLE);
            category.setText(resourcesLocator.getStringResourceId(review.getCategory()));
        } else {
            category.setVisibility(View.GONE);
        }

        if (review.hasUser()) {
        	showUserReview(review.getUser());
        } else {
        	showAnonymReview();
        }

        showReviewRating(review);
        showReviewDate(review);

    }

    protected void showReviewDate(Review review) {
		//by default we don't show review date
	}

	/**
	 * When both the number and the tag are blank, the block is made INVISIBLE rather than GONE, so
	 * it keeps its space in the layout.
	 */
	protected void showReviewRating(Review review) {
		String reviewNumberText = ScoreFormatter.format(review.getAverageScore());
    	String reviewTagText = ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext());

        if ((StringUtils.isBlank(reviewNumberText)) && (StringUtils.isBlank(reviewTagText))) {
        	reviewRatingLayout.setVisibility(View.INVISIBLE);
        } else {
        	reviewRatingLayout.setVisibility(View.VISIBLE);
            reviewNumber.setText(ScoreFormatter.format(review.getAverageScore()));
            reviewTag.setText(ScoreFormatter.formatReviewTagOnly(review.getAverageScore(), getContext()));
        }
	}

	/**
	 * A user without a name is shown as anonymous but still gets a flag and a location when a
	 * country id is present. The flag falls back to a default image, but the location name must
	 * come from countriesMap.
	 */
	protected void showUserReview(Review.User user) {
		if (user.hasName()) {
    		username.setText(user.getFullName());
    	} else {
    		username.setText(R.string.anonymous);
    	}

        String countryId = user.getCountry();
        if (countryId != null) {
    		flag.setVisibility(View.VISIBLE);
    		userLocation.setVisibility(View.VISIBLE);
    		flag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(countryId));
    		userLocation.setText(countriesMap.get(countryId).getName());
        } else {
    		flag.setVisibility(View.GONE);
    		userLocation.setVisibility(View.GONE);
        }
	}

	/**
	 * Same display as a user with no name and no country.
	 */
	protected void showAnonymReview() {
		username.setText(R.string.anonymous);
		flag.setVisibility(View.GONE);
		userLocation.setVisibility(View.GONE);
	}

    /**
     * The best, worst and general sections are decided separately from the same comment, so any
     * mix of them can be visible.
     */
    private void showReviewComment(Comment comment) {
        initBestComment(comment);
        initWorstComment(comment);
        initGeneralComment(comment);
    }

	/**
	 * Uses a placeholder string when there is no comment, otherwise the description, otherwise the
	 * title. The section is hidden only when both are null.
	 */
	protected void initGeneralComment(Comment comment) {
		if (comment == null) {
            fillGeneralComment(getContext().getString(R.string.htlEmptyReview));
        } else {
            if (comment.getDescription() != null) {
                fillGeneralComment(comment.getDescription());
            } else {
                if (comment.getTitle() != null) {
                    fillGeneralComment(comment.getTitle());
                } else {
                    reviewGeneralDescription.setVisibility(View.GONE);
                }
            }
        }
	}

	protected void fillGeneralComment(String string) {
		reviewGeneralDescription.setVisibility(View.VISIBLE);
		reviewGeneralDescription.setText(string);
	}

    /**
     * Shows the section when the type matches GOOD (ignoring case) or good text exists. A comment
     * typed GOOD with null good text still shows it, and null is passed to setBestComment.
     */
    private void initBestComment(Comment comment) {
        if (comment != null && (StringUtils.equalsIgnoreCase(comment.getType(), CommentType.GOOD.getType()) || comment.getGood() != null)) {
            reviewBestLayout.setVisibility(View.VISIBLE);
            setBestComment(comment.getGood());
        } else {
            reviewBestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Depends only on the bad text being non-null. Showing and hiding go through overridable
     * hooks, so subclasses can change which views are toggled.
     */
    private void initWorstComment(Comment comment) {
        if (comment != null && comment.getBad() != null) {
            showReviewWorstLayout();
            setWorstComment(comment.getBad());
        } else {
            hideReviewWorstLayout();
        }
    }

	protected void showReviewWorstLayout() {
		reviewWorstLayout.setVisibility(View.VISIBLE);
	}

	protected void hideReviewWorstLayout() {
		reviewWorstLayout.setVisibility(View.GONE);
	}

	protected void setBestComment(String comment) {
		reviewBestDescription.setText(comment);
	}

	protected void setWorstComment(String comment) {
		reviewWorstDescription.setText(comment);
	}

    /**
     * Enables or disables the buttons instead of hiding them, and runs after every draw.
     */
    protected void refreshReviewButtons() {
        prevReview.setEnabled(hasPrevReview());
        nextReview.setEnabled(hasNextReview());
    }

    protected boolean hasPrevReview() {
        return curReviewPos > 0;
    }

    /**
     * Example: with 5 loaded, a total of 12 and position 4, the check 4 < 4 fails but 5 < 12
     * holds, so next stays enabled and will request a load.
     */
    protected boolean hasNextReview() {
        return reviews.size() - 1 > curReviewPos || hasMoreReviewsToGet();
    }

    /**
     * The one redraw point for setReviews, updateReviews and both buttons. reviews must be set and
     * curReviewPos must be inside it.
     */
    private void updateView() {
        showReview(reviews.get(curReviewPos));
        refreshReviewButtons();
    }

    public void setCountriesMap(Map<String, Country> countriesMap) {
        this.countriesMap = countriesMap;
    }

    /**
     * With the default total of 0 this is false, so next never triggers a load.
     */
    public boolean hasMoreReviewsToGet() {
        return reviews.size() < totalReviews;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }

    public void setOnLoadMoreReviewsListener(OnLoadMoreReviewsListener onLoadMoreReviewsListener) {
        this.onLoadMoreReviewsListener = onLoadMoreReviewsListener;
    }

    /**
     * The position moves past the last loaded review only after the fetched page is passed to
     * updateReviews.
     */
    public interface OnLoadMoreReviewsListener {

        public void onGetMoreReviews();
    }
}
