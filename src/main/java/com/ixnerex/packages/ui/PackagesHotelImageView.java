/*
 * Compound list-row view that inflates pkg_htl_list_row into itself and shows one package hotel's
 * name, review score, meal plan, stars and picture. Every constructor runs init, which inflates
 * the layout and caches the child views, so build can be called on any instance. build then fills
 * those views, and setClickListener makes the whole row clickable.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class PackagesHotelImageView extends RelativeLayout {

	private TextView hotelNameTextView;
	private TextView hotelPointsTextView;
	private TextView mealPlanTextView;
	private View amenityRow;
	private StarRatingView starRatingView;
	private View percentageView;
	private ImageView imageView;

	public PackagesHotelImageView(Context context) {
		super(context);
		init(context);

	}

	public PackagesHotelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public PackagesHotelImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated views children of this view, which is why
		// the findViewById calls that follow find them.
		inflater.inflate(R.layout.pkg_htl_list_row, this, true);
		hotelNameTextView = (TextView) findViewById(R.id.name);
		hotelPointsTextView = (TextView) findViewById(R.id.points);
		mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
		amenityRow = findViewById(R.id.amenityRow);
		starRatingView = (StarRatingView) findViewById(R.id.rating);
		percentageView = findViewById(R.id.percentage);
		imageView = (ImageView) findViewById(R.id.image);

	}

	/**
	 * Unlike the list adapter, this row always hides the amenity icons and shows the meal-plan
	 * text instead, so the hotel must have a meal plan. The percentage view is made INVISIBLE
	 * rather than GONE, so it keeps its space in the layout.
	 */
	public void build(CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotel, Activity activity) {

		hotelNameTextView.setText(hotel.getName());
		hotelPointsTextView.setText(ScoreFormatter.formatReviewTag(Float.valueOf(hotel.getRating()), activity));
		amenityRow.setVisibility(View.GONE);
		mealPlanTextView.setVisibility(View.VISIBLE);
		mealPlanTextView.setText(hotel.getMealPlan().getDescription(activity));
		starRatingView.setStars(hotel.getStars());
		percentageView.setVisibility(View.INVISIBLE);

		// The picture size uses listItemHeight as the height bound and is recomputed on every call
		// rather than cached.
		String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.listItemHeight), activity);
		String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
		ImageLoaderUtils.displayOpaqueImage(tbUrl, imageView, R.drawable.shp_image_placeholder, null, true, true);

	}

	public void setClickListener(View.OnClickListener listener) {

		setOnClickListener(listener);
	}

}
