/*
 * Builds the custom info window for a hotel marker. The marker title is the key into the
 * availability map, and the hotel's picture, name, rating badge and stars, plus the marker snippet
 * as the price, are written into one layout inflated once. Images load asynchronously, so the
 * adapter remembers the last rendered marker and reopens its window when a load completes,
 * redrawing it with the image.
 */
package com.ixnerex.packages.ui.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;

public class CartHotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
	private CurrentConfiguration currentConfiguration;
	
	/**
	 * This single view is refilled for every marker, so each render has to set every field again,
	 * including visibility, or values from the previous hotel remain.
	 */
	private final View mHotelWindow;
	/**
	 * The last marker rendered; the image listener reopens its window once the picture arrives.
	 */
	private Marker markerShowingInfoWindow;

	private Map<String, HotelAvailability> hotelAvailabilitiesMap;

	public CartHotelInfoWindowAdapter(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration,
			Map<String, HotelAvailability> hotelAvailabilitiesMap) {
		this.currentConfiguration = currentConfiguration;
		this.mHotelWindow = activity.inflate(R.layout.pkg_info_window);
		this.hotelAvailabilitiesMap = hotelAvailabilitiesMap;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return renderHotel(marker, mHotelWindow);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Because getInfoWindow always returns the whole window, the map does not ask for
		// contents.
		return null;
	}

	private View renderHotel(Marker marker, View view) {
		String title = marker.getTitle();
		// Each marker title has to be a key in the map; an unknown title makes get return null and
		// getHotel then throws.
		HotelDetail hotel = hotelAvailabilitiesMap.get(title).getHotel();
		
		Resources resources = view.getContext().getResources();
		
		// The URL is sized from the layout's dimension resources; a null result takes the
		// placeholder branch below.
		String imageUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(),
				resources.getDimensionPixelSize(R.dimen.pkgInfoViewHotelImageWidth),
				resources.getDimensionPixelSize(R.dimen.pkgInfoViewHotelImageHeight));

		// With no sized URL the image view is cleared and shows the placeholder.
		ImageView hotelImage = (ImageView) view.findViewById(R.id.hotelImage);
		if (imageUrl != null) {
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUrl, (ImageView) view.findViewById(R.id.hotelImage), true, true, 
					getImageLoadingListener(hotelImage, R.drawable.shp_image_placeholder));
		} else {
			hotelImage.setImageDrawable(null);
			hotelImage.setBackgroundResource(R.drawable.shp_image_placeholder);
			// The tag is cleared here, as the failure and cancel callbacks also do.
			hotelImage.setTag(null);
		}

		TextView titleUi = (TextView) view.findViewById(R.id.title);
		titleUi.setText(hotel.getName());

		TextView points = (TextView) view.findViewById(R.id.pkgHotelPointValue);

		if (hotel.hasRating()) {
			points.setVisibility(View.VISIBLE);
			// The badge color depends on the rating value through CartUIUtils.
			points.setBackgroundColor(resources.getColor(CartUIUtils.getRatingColorResId(hotel.getRating())));
			points.setText(String.valueOf(hotel.getRating()));
		} else {
			// GONE both removes the badge's space and hides a badge left from a previously
			// rendered hotel.
			points.setVisibility(View.GONE);
		}

		// The price text comes from the marker's snippet, set by whoever created the marker, not
		// from the hotel data.
		String snippetText = marker.getSnippet();
		TextView snippetUi = (TextView) view.findViewById(R.id.price);
		snippetUi.setText(snippetText);

		StarRatingView starRatingView = (StarRatingView) view.findViewById(R.id.rating);
		starRatingView.setStars(hotel.getStars());
		// Recorded after rendering so that a later image load refreshes this marker.
		this.markerShowingInfoWindow = marker;
		return view;
	}
	
	private ImageLoadingListener getImageLoadingListener(final ImageView imageView, final int defaultImage) {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				// The placeholder shows as the background while the image loads.
				arg1.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				arg1.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if (bitmap != null){
					// With a real bitmap the background is cleared so the placeholder does not sit
					// behind the image.
					arg1.setBackgroundDrawable(null);
				}else{
					arg1.setBackgroundResource(defaultImage);
				}
				// The map draws the window once, so a late image only appears after showInfoWindow
				// renders it again; the isInfoWindowShown check keeps a window the user already
				// closed from reopening.
				if(CartHotelInfoWindowAdapter.this.markerShowingInfoWindow != null && CartHotelInfoWindowAdapter.this.markerShowingInfoWindow.isInfoWindowShown()) {
					CartHotelInfoWindowAdapter.this.markerShowingInfoWindow.showInfoWindow();
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				arg1.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}
		};
		return imageLoadingListener;
	}
}
