/*
 * Lists the provider offers within a car category, one row per CarCategorySubItem. Each row shows
 * the provider name and logo, the car model, the office count, the provider score and the daily
 * price. createViewHolderFromConvertView looks up the row's views once into a CarDetailHolder, and
 * fillHolderFromItem copies each item's data into them.
 */
package com.ixnerex.cars.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;

import java.util.List;

public class CarDetailsAdapter extends BaseHolderArrayAdapter<CarCategorySubItem,CarDetailsAdapter.CarDetailHolder> {

	public CarDetailsAdapter(FragmentActivity activity, List<CarCategorySubItem> carCategorySubItems) {
		super(activity, R.layout.car_detail_item, carCategorySubItems);
	}
	
	@Override
	protected void fillHolderFromItem(CarCategorySubItem item, CarDetailHolder holder) {
		
		holder.providerName.setText(item.getCarProvider().getName());
		ImageLoaderUtils.displayImageWithTextViewOnFail(item.getCarProvider().getImageUrl(), holder.providerImage, holder.providerName, item.getCarProvider().getName(), true, true);
		holder.carName.setText(item.getCar().getModel());
		int ammountOfOffices = item.getAmmountOfOffices();
		// getQuantityString picks the plural form from the count and also substitutes that count
		// into the text, which is why ammountOfOffices is passed twice; e.g. 1 selects the
		// singular form and 3 selects the plural form with "3".
		holder.numberOfOffices.setText(getContext().getResources().getQuantityString(R.plurals.carNumberOfOffices, ammountOfOffices, ammountOfOffices));
		String scoreDescription = item.getCarProvider().getScoreDescription(getContext());
		// The score row appears only for a non-blank score description. Otherwise it is set to
		// GONE, which also hides a score left from a previously bound row.
		if(StringUtils.isNotBlank(scoreDescription)){
			holder.providerScore.setVisibility(View.VISIBLE);
			holder.providerScore.setText(item.getCarProvider().getScoreDescription(getContext()));	
		}else {
			holder.providerScore.setVisibility(View.GONE);
		}
		
		// The price is shown as it is in the availability cards: the currency mask and the
		// formatted daily amount in separate views.
		CarPriceInfo price = item.getPrice();
		holder.priceCurrency.setText(price.getCurrency().getMask());
		holder.price.setText(Utils.formatPrice(price.getDaily()));
		
	}

	@Override
	protected CarDetailHolder createViewHolderFromConvertView(View convertView) {

		CarDetailHolder holder = new CarDetailHolder();
		holder.providerName = findView(convertView, R.id.providerName);
		holder.providerImage = findView(convertView, R.id.providerImage);
		holder.carName = findView(convertView, R.id.carName);
		// The view with id numberOfBranches holds the office count text.
		holder.numberOfOffices = findView(convertView, R.id.numberOfBranches);
		holder.providerScore = findView(convertView, R.id.providerScore);
		holder.price = findView(convertView, R.id.price);
		holder.priceCurrency = findView(convertView, R.id.priceCurrency);
		return holder;
	
	}
	
	public static class CarDetailHolder {
		private TextView providerName;
		private ImageView providerImage;
		private TextView carName;
		private TextView numberOfOffices;
		private TextView providerScore;
		private TextView price;
		private TextView priceCurrency;
	}
}
