/*
 * Binds PackagesDailyDeal items to rows of the city image item layout through a view holder.
 * createViewHolderFromConvertView looks up each row's child views once, and fillHolderFromItem
 * writes one deal into them: the package name, a sized city picture, the star rating, the currency
 * mask and the whole-number best price. The image size comes from width and height. Both start
 * from dimension resources, and the width can later be replaced through setWidth.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesDailyDeal;
import com.ixnerex.shopping.ui.StarRatingView;

import java.util.List;

public class DailyDealsPackageListAdapter extends BaseHolderArrayAdapter<PackagesDailyDeal, DailyDealsPackageListAdapter.PackageDestinationDealHolder> {
	
	/**
	 * This is the requested image height in pixels, taken from a dimension resource. Nothing else
	 * changes it.
	 */
	private int height;
	private String mediaContent;
	/**
	 * This is the requested image width in pixels. It is set from a dimension resource and
	 * overwritten by setWidth.
	 */
	private int width;
	
	public DailyDealsPackageListAdapter(Context context) {
		super(context, R.layout.shp_city_image_item);
		height = (int)context.getResources().getDimension(R.dimen.pkgDailyDealItemMaxHeight);
		width = (int)context.getResources().getDimension(R.dimen.pkgItemMaxWidth);
	}

	@Override
	protected void fillHolderFromItem(PackagesDailyDeal pkgDailyDeal, PackageDestinationDealHolder holder) {
		holder.city.setText(pkgDailyDeal.getPackageName());
		// The picture URL is rebuilt with the current width and height. Rows filled before and
		// after a setWidth call can therefore request different sizes. The placeholder drawable is
		// shown while the image loads.
		com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(ImageLoaderUtils.buildImageURLWithSize(pkgDailyDeal.getCity().getPictureUrl(), width, height), holder.image, R.drawable.shp_image_placeholder);
		holder.starContainer.setVisibility(View.VISIBLE);
		holder.packageImage.setImageResource(R.drawable.pkg_large_blue);
		holder.priceContainer.setVisibility(View.VISIBLE);
		holder.currencySymbol.setText(pkgDailyDeal.getBestPrice().getCurrency().getMask());
		
		holder.rating.setStars(pkgDailyDeal.getAvgStarRating());
		// intValue drops any fractional part of the base price, so a base of 1234.99 is formatted
		// from 1234.
		holder.price.setText(Utils.formatPrice(pkgDailyDeal.getBestPrice().getBase().intValue()));
	}

	@Override
	protected PackageDestinationDealHolder createViewHolderFromConvertView(View convertView) {
		PackageDestinationDealHolder holder = new PackageDestinationDealHolder();
		holder.image = (ImageView)convertView.findViewById(R.id.image);
		holder.city = (TextView)convertView.findViewById(R.id.city);
		holder.packageImage = (ImageView)convertView.findViewById(R.id.imageProduct);
		holder.price = (TextView)convertView.findViewById(R.id.price);
		holder.since = (TextView)convertView.findViewById(R.id.since);
		holder.currencySymbol = (TextView)convertView.findViewById(R.id.currencySymbol);
		holder.priceContainer = (ViewGroup)convertView.findViewById(R.id.priceContainer);
		holder.rating = (StarRatingView)convertView.findViewById(R.id.rating);
		holder.hotelText = (TextView)convertView.findViewById(R.id.hotelText);
		holder.airText = (TextView)convertView.findViewById(R.id.airText);
		holder.starContainer = (ViewGroup)convertView.findViewById(R.id.starContainer);
		return holder;
	}
	
	/**
	 * The holder caches the looked-up child views of one row so the views can be reused without
	 * repeated findViewById calls.
	 */
	public class PackageDestinationDealHolder {
		
		public TextView airText;
		public TextView city;
		public TextView currencySymbol;
		public TextView hotelText;
		public ImageView image;
		public ImageView packageImage;
		public TextView price;
		public ViewGroup priceContainer;
		public StarRatingView rating;
		public TextView since;
		public ViewGroup starContainer;
	}
	
	/**
	 * The adapter's whole item list is replaced through replaceAll. Items are not appended.
	 */
	public void setPackageDailyDeals(List<PackagesDailyDeal> packageDealDestination){
		replaceAll(packageDealDestination);
	}

	/**
	 * Only rows filled after this call use the new width, and the height keeps its dimension
	 * value.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
