/*
 * Opens a full-screen photo gallery by packing the photo URLs, start index, optional title and
 * analytics screen name into an intent, then hosts PhotoGalleryFragment. The photo values are
 * stored under PhotoGalleryFragment's key constants, the same keys the fragment reads in onCreate.
 * The activity itself only sets a formatted title when one was given and exposes the related
 * product types from its extras.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryActivity extends DespegarFragmentContainerActivity {

	private static final String TITLE_EXTRA = "titleExtra";
	private static final String RELATED_PRODUCT_TYPES_EXTRA = "relatedProductTypesExtra";
	
	/**
	 * Both start overloads send this as the fragment's default image.
	 */
	private static final int DEFAULT_IMAGE_ID = R.drawable.shp_img_hotel_loading;

	public static void start(Context activity, CurrentConfiguration currentConfiguration, Integer photoIndex,
			List<String> photoBaseURLs, String title, List<ProductType> relatedProductTypes,
			String screenViewName) {

		Intent intent = new Intent(activity, PhotoGalleryActivity.class);

		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(PhotoGalleryFragment.PHOTO_INDEX_EXTRA, photoIndex);
		// These casts require the passed lists to implement Serializable; otherwise they throw
		// ClassCastException.
		intent.putExtra(PhotoGalleryFragment.PHOTO_BASE_URLS_EXTRA, (Serializable)photoBaseURLs);
		intent.putExtra(PhotoGalleryFragment.SCREEN_VIEW_NAME, screenViewName);
		intent.putExtra(PhotoGalleryFragment.DEFAULT_IMAGE, DEFAULT_IMAGE_ID);
		intent.putExtra(TITLE_EXTRA, title);
		intent.putExtra(RELATED_PRODUCT_TYPES_EXTRA, (Serializable)relatedProductTypes);
		activity.startActivity(intent);
	}
	
	public static void start(Context activity, CurrentConfiguration currentConfiguration, Integer photoIndex,
			List<String> photoBaseURLs,String title, List<ProductType> relatedProductTypes) {
	    
	    // A null screen name makes PhotoGalleryFragment.shouldTrackOnFragmentStart return false,
	    // so this overload opens the gallery without screen tracking.
	    start(activity, currentConfiguration, photoIndex, photoBaseURLs, title, relatedProductTypes, null);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PhotoGalleryFragment.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = (String) getExtra(TITLE_EXTRA);
		// A blank or missing title keeps the activity's default title.
		if (StringUtils.isNotBlank(title)) {
			setTitle(getString(R.string.shpPhotoGallery, title));
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns the list exactly as it was passed to start, which may be null.
		return (List<ProductType>) getExtra(RELATED_PRODUCT_TYPES_EXTRA);
	}
	
}
