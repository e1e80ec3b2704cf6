/*
 * A header for a package detail showing the number of nights, the destination city and a picture
 * for a night group. Every constructor inflates pkg_header into this layout and caches the title,
 * subtitle and image views. build then fills them, loading the picture at a size worked out from
 * the item dimension limits.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class PackagesHeaderView extends RelativeLayout {

	private TextView headerTitle;
	private TextView headerSubTitle;
	private ImageView headerImage;

	public PackagesHeaderView(Context context) {
		super(context);
		init(context);
	}

	public PackagesHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PackagesHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_header, this, true);
		headerTitle= (TextView) findViewById(R.id.headerTitle);
		headerSubTitle= (TextView) findViewById(R.id.headerSubTitle);
		headerImage = (ImageView) findViewById(R.id.headerImage);
	}

	public void build(CurrentConfiguration currentConfiguration, PackagesByNightGroup packagesByNightGroup, Activity activity) {
		// The night count is used both to choose the plural form and as the format argument, so 3
		// nights picks the plural form and shows 3.
		headerTitle.setText(getResources().getQuantityString(R.plurals.pkgHtlNumberOfNights, packagesByNightGroup.getNumberOfNight(), packagesByNightGroup.getNumberOfNight()));
		headerSubTitle.setText(getResources().getString(R.string.pkgSubtitle,packagesByNightGroup.getCity().getName()));

		// show image with right dimensions
		String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getResources().getDimension(R.dimen.pkgItemMaxWidth),getResources().getDimension(R.dimen.pkgItemMaxHeight), activity);
		String tbUrl = ShoppingImageUtils.getUrlWithSize(packagesByNightGroup.getPicture(), imageSize);
		// The header image uses shp_image_placeholder as its placeholder drawable.
		ImageLoaderUtils.displayOpaqueImage(tbUrl, headerImage, R.drawable.shp_image_placeholder, null, true, true);
	}
}
