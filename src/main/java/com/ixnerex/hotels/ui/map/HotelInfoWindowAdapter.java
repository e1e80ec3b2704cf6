/*
 * Fills the custom info window that the map shows for a hotel marker. The marker title is the key
 * into the hotel info map, and one inflated view is refilled for every marker with image, name,
 * rating badge, price and stars. Because getInfoWindow always returns that full view, the map
 * never falls back to getInfoContents. The map draws an info window as a static snapshot, so when
 * the hotel image arrives later the load listener re-shows the last rendered marker's window to
 * redraw it with the bitmap.
 */
package com.ixnerex.hotels.ui.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;

public class HotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * Inflated once and reused for every marker, so each branch in renderHotel must reset whatever
	 * an earlier hotel left in it.
	 */
	private final View hotelWindow;
	private CurrentConfiguration currentConfiguration;
	/**
	 * Keyed by marker title. The adapter only reads it; the entries are filled by whoever created
	 * the adapter.
	 */
	private Map<String, HotelInfo> hotelInfoMap;
	private String priceDescription;
	/**
	 * Last marker rendered, kept so the asynchronous image callback knows which window to refresh.
	 */
	private Marker markerShowingInfoWindow;

	public HotelInfoWindowAdapter(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration, Map<String, HotelInfo> hotelInfoMap, String priceDescription) {
		this.currentConfiguration = currentConfiguration;
		this.hotelWindow = activity.inflate(R.layout.htl_info_window);
		this.hotelInfoMap = hotelInfoMap;
		this.priceDescription = priceDescription;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return renderHotel(marker, hotelWindow);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	private View renderHotel(Marker marker, View view) {
		String title = marker.getTitle();
		// The title must be a key present in hotelInfoMap, because the hotel is used below without
		// a null check.
		final HotelInfo hotel = hotelInfoMap.get(title);
		Resources resources = view.getContext().getResources();
		String imageUri = ShoppingImageUtils.buildImageUrl(hotel.getUrlPicture(), resources.getDimensionPixelSize(R.dimen.htlInfoViewHotelImageWidth), resources.getDimensionPixelSize(R.dimen.htlInfoViewHotelImageHeight), currentConfiguration);
		// If there is no URL, the image view is cleared and shows the placeholder.
		ImageView imageView = (ImageView)view.findViewById(R.id.hotelImage);
		if (imageUri != null) {
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUri, imageView, true, true, getImageLoadingListener(imageView, R.drawable.img_hotel_loading));
		} else {
			imageView.setImageDrawable(null);
			imageView.setBackgroundResource(R.drawable.img_hotel_loading);
			imageView.setTag(null);
		}

		TextView titleUi = ((TextView)view.findViewById(R.id.title));
		titleUi.setText(hotel.getName());

		TextView points = (TextView)view.findViewById(R.id.hotelPointValue);
		if (hotel.hasRating()) {
			points.setVisibility(View.VISIBLE);
			// The rating's float value picks the badge colour, and the text shows the rating as it
			// is.
			points.setBackgroundColor(resources.getColor(getRatingColorResId(hotel.getRating().floatValue())));
			points.setText(String.valueOf(hotel.getRating()));
		} else {
			points.setVisibility(View.GONE);
		}
		String priceText = marker.getSnippet();
		if (StringUtils.isNotBlank(priceText)) {
			TextView priceUi = ((TextView)view.findViewById(R.id.price));
			priceUi.setText(priceText);
			// The description is only set when a price is shown. Because the view is shared, a
			// blank snippet clears both texts below.
			if (StringUtils.isNotBlank(priceDescription)) {
				TextView priceDescriptionUi = (TextView)view.findViewById(R.id.priceDescription);
				priceDescriptionUi.setText(priceDescription);
			}
		} else {
			((TextView)view.findViewById(R.id.price)).setText("");
			((TextView)view.findViewById(R.id.priceDescription)).setText("");
		}
		StarRatingView starsRating = (StarRatingView)view.findViewById(R.id.rating);
		starsRating.setStars(hotel.getStars());
		// Recorded after rendering so that onLoadingComplete can redraw this window once its image
		// has loaded.
		markerShowingInfoWindow = marker;
		return view;
	}

	/**
	 * Checks thresholds from the top down. For example, 9.2 gives colour 1, 8.5 gives colour 2 (at
	 * least 7), 5.0 gives colour 3, and 4.9 falls through to colour 4.
	 */
	private int getRatingColorResId(float rating) {
		int colorId = R.color.htlRatingColor4;
		if (rating >= 9) {
			colorId = R.color.htlRatingColor1;
		} else if (rating >= 7) {
			colorId = R.color.htlRatingColor2;
		} else if (rating >= 5) {
			colorId = R.color.htlRatingColor3;
		}
		return colorId;
	}

	private ImageLoadingListener getImageLoadingListener(final ImageView imageView, final int defaultImage) {
		return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The placeholder stays as the background until a bitmap replaces it.
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				view.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					// The loaded bitmap is now drawn, so the placeholder background is removed.
					view.setBackgroundDrawable(null);
				} else {
					view.setBackgroundResource(defaultImage);
				}
				// Re-showing the window makes the map call getInfoWindow again, which re-runs
				// renderHotel and takes a new snapshot that includes the image. It only does this
				// if that marker's window is still open.
				if (markerShowingInfoWindow != null && markerShowingInfoWindow.isInfoWindowShown()) {
					markerShowingInfoWindow.showInfoWindow();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				view.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}
		};
	}
}
