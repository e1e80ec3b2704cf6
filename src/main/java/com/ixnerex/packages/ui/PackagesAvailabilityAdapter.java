/*
 * Binds each PackagesByNightGroup to a reused list row: a sized hotel picture, a plural nights
 * title, a city subtitle, a discount, a struck-through base price, a best price and up to three
 * included-service icons. createViewHolderFromConvertView finds the row's views once and stores
 * them in a PackagesAvailabilityHolder, and fillHolderFromItem then writes one item into those
 * stored views. A holder may still show values from an earlier item, so each price field is either
 * made visible with new text or hidden, and the service icons are rebuilt from scratch.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.TypeLabel;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class PackagesAvailabilityAdapter extends BaseHolderArrayAdapter<PackagesByNightGroup, PackagesAvailabilityAdapter.PackagesAvailabilityHolder> {
	
	/**
	 * Cap on service icons per row; with five services only the first three are considered.
	 */
	private final static int MAX_INCLUDED_SERVICES_TO_SHOW = 3;

	private LayoutInflater inflater;
	/**
	 * Size token computed once in the constructor from the maximum item width and height
	 * dimensions, then reused for every row's picture URL.
	 */
	private String hotelImageSize;
	private CurrentConfiguration currentConfiguration;

	public PackagesAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
		super(activity, R.layout.pkg_list_row);
		this.currentConfiguration = currentConfiguration;
		this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth),
																						  activity.getResources().getDimension(R.dimen.pkgItemMaxHeight),
																						  activity);
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void fillHolderFromItem(PackagesByNightGroup item, PackagesAvailabilityHolder holder) {
		// The picture URL is built at the precomputed size and passed to the image loader, with
		// shp_image_placeholder as the placeholder drawable.
		String tbUrl = ShoppingImageUtils.getUrlWithSize(item.getPicture(), this.hotelImageSize);
		ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.image, R.drawable.shp_image_placeholder, null, true, true);
		// The night count both selects the plural form and fills its placeholder, so 1 night and 7
		// nights can read differently.
		holder.title.setText(getContext().getResources().getQuantityString(R.plurals.pkgHtlNumberOfNights, item.getNumberOfNight(), item.getNumberOfNight()));
		holder.subTitle.setText(getContext().getString(R.string.pkgSubtitle, item.getCity().getName()));

		PriceMapi price = item.getPrice();

		// Each price block handles a null price by hiding its views; INVISIBLE rather than GONE
		// keeps the space reserved, so the row layout does not shift.
		if (price != null && price.hasDiscount()) {
			holder.percentage.setVisibility(View.VISIBLE);
			holder.percentage.setText(Utils.formatDiscountPercentage(price.getDiscountPercentage()));
		} else {
			holder.percentage.setVisibility(View.INVISIBLE);
		}

		if (price != null && price.hasBase()) {
			holder.fullPrice.setVisibility(View.VISIBLE);
			holder.fullPriceCurrency.setVisibility(View.VISIBLE);
			// intValue drops any fractional part, so a base of 1234.99 is formatted as 1234.
			holder.fullPrice.setText(Utils.formatPrice(price.getBase().intValue()));
			holder.fullPriceCurrency.setText(price.getCurrency().getMask());
			// OR-ing the strike-through flag into the current flags keeps the TextView's other
			// paint flags.
			holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.fullPrice.setVisibility(View.INVISIBLE);
			holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
		}

		if (price != null && price.hasBest()) {
			holder.discountPriceCurrency.setText(price.getCurrency().getMask());
			holder.discountPrice.setText(Utils.formatPrice(price.getBest().intValue()));
			holder.discountPriceCurrency.setVisibility(View.VISIBLE);
			holder.discountPrice.setVisibility(View.VISIBLE);
		} else {
			holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
			holder.discountPrice.setVisibility(View.INVISIBLE);
		}
		
		// Removo las vistas anteriores para volver a crear los servicios incluidos
		holder.includedServicesContainer.removeAllViews();
		
		List<TypeLabel> includedServices = item.getIncludedServices();
		if (includedServices != null && !includedServices.isEmpty()) {
			// A null entry within the first three slots is skipped, and later entries do not take
			// its place, so [A, null, B, C] shows only A and B.
			int maxItemsToShow= Math.min(includedServices.size(), MAX_INCLUDED_SERVICES_TO_SHOW);
			for (int i = 0; i < maxItemsToShow; i++) {
				TypeLabel includedService = includedServices.get(i);
				if (includedService != null) {
					// A fresh ImageView is inflated for each service because the container was
					// emptied just above.
					ImageView includedServiceImage = (ImageView) inflater.inflate(R.layout.pkg_included_service_large, null);
					includedServiceImage.setImageResource(includedService.getType().getLargeImageResourceId());
					holder.includedServicesContainer.addView(includedServiceImage);
				}
			}
		}
	}

	@Override
	protected PackagesAvailabilityHolder createViewHolderFromConvertView(View convertView) {
		PackagesAvailabilityHolder holder = new PackagesAvailabilityHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.image);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
		holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
		holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
		holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
		holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
		holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
		holder.includedServicesContainer = (LinearLayout) convertView.findViewById(R.id.includedServicesContainer);
		return holder;
	}

	/**
	 * Plain cache of one row's views, filled only by createViewHolderFromConvertView and read by
	 * fillHolderFromItem.
	 */
	public static class PackagesAvailabilityHolder {
		private ImageView image;
		private TextView title;
		private TextView subTitle;
		private TextView percentage;
		private TextView fullPrice;
		private TextView fullPriceCurrency;
		private TextView discountPrice;
		private TextView discountPriceCurrency;
		private LinearLayout includedServicesContainer;
	}

}
