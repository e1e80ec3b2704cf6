/*
 * Renders each car category group as a card showing its default provider's model and daily price,
 * plus passenger and baggage counts. createViewHolderFromConvertView looks up the card's views
 * once. fillHolderFromItem then fills them for each group and shows or hides each count according
 * to the group's has-checks. The constructor passes no initial items.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;

public class CarAvailabilityAdapter extends BaseHolderArrayAdapter<CarCategoryGroup, CarAvailabilityAdapter.CarCategoryItemHolder> {

	
	public CarAvailabilityAdapter(Activity context) {
		super(context, R.layout.car_list_card);
	}
	
	@Override
	protected void fillHolderFromItem(CarCategoryGroup item, CarCategoryItemHolder holder) {
		// The default provider supplies both the model name and the price shown, so each group
		// needs one.
		CarCategorySubItem defaultSubitem = item.getDefaultProvider();
		holder.categoryName.setText(item.getDescription());
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getImage(), holder.image, R.drawable.car_default, true, true);
		holder.defaultBrand.setText(defaultSubitem.getCar().getModel());
		
		
		// The currency mask and the formatted daily amount go into separate views.
		CarPriceInfo price = defaultSubitem.getPrice();
		holder.currency.setText(price.getCurrency().getMask());
		holder.price.setText(Utils.formatPrice(price.getDaily()));
		
		// Each count is shown only when the group has it. The GONE branch matters because row
		// views can be reused, and without it a count left from a previous group would stay
		// visible.
		if (item.hasNumberOfPassengers()){
			// The int is turned into text first, e.g. 5 gives "5". Passing the int straight to
			// setText would make Android treat it as a string resource id.
			holder.passengersQuantity.setText(Integer.toString(item.getNumberOfPassangers()));
			holder.passengersQuantity.setVisibility(View.VISIBLE);
		}else {
			holder.passengersQuantity.setVisibility(View.GONE);
		}
		
		if (item.hasBigBaggages()){
			holder.baggagesQuantity.setText(Integer.toString(item.getBigBaggage()));
			holder.baggagesQuantity.setVisibility(View.VISIBLE);
		}else{
			holder.baggagesQuantity.setVisibility(View.GONE);
		}
		
		if (item.hasSmallBaggages()){
			holder.smallBaggagesQuantity.setText(Integer.toString(item.getSmallBaggage()));
			holder.smallBaggagesQuantity.setVisibility(View.VISIBLE);
		}else{
			holder.smallBaggagesQuantity.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected CarCategoryItemHolder createViewHolderFromConvertView(View convertView) {
		CarCategoryItemHolder holder = new CarCategoryItemHolder();

		holder.image = (ImageView)convertView.findViewById(R.id.image);
		holder.categoryName = (TextView)convertView.findViewById(R.id.categoryName);
		// The view with id carName receives the default provider's model.
		holder.defaultBrand = (TextView)convertView.findViewById(R.id.carName);
		holder.currency = (TextView)convertView.findViewById(R.id.currency);
		holder.price = (TextView)convertView.findViewById(R.id.price);
		holder.passengersQuantity = (TextView)convertView.findViewById(R.id.passengersQuantity);
		holder.baggagesQuantity = (TextView)convertView.findViewById(R.id.baggagesQuantity);
		holder.smallBaggagesQuantity = (TextView)convertView.findViewById(R.id.smallBaggagesQuantity);

		return holder;
	}
	
	public static class CarCategoryItemHolder {
		private ImageView image;
		private TextView categoryName;
		private TextView defaultBrand;
		private TextView currency;
		private TextView price;
		private TextView smallBaggagesQuantity;
		private TextView baggagesQuantity;
		private TextView passengersQuantity;
	}
}
