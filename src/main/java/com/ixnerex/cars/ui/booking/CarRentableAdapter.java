/*
 * Adapts a list of CarRentable options to rows showing a title, an info icon and a price
 * difference. For each row, fillHolderFromItem uses a holder built by
 * createViewHolderFromConvertView. It drops every additional whose code is in the base set, joins
 * the remaining titles into the row title, and shows the icon only if at least one of them has a
 * description. The fragment is kept so that a tap on the icon can show the descriptions in a
 * fragment on 10-inch landscape screens, or start an activity otherwise.
 */
package com.ixnerex.cars.ui.booking;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionActivity;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionFragment;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CarRentableAdapter extends BaseHolderArrayAdapter<CarRentable, CarRentableAdapter.RentableCarItemHolder> {

	/**
	 * With additionals titled A and B, the title becomes "A + B".
	 */
	private static final String ADDITIONALS_SEPARATOR = " + ";

	private Fragment fragment;
	private CurrentConfiguration currentConfiguration;
	/**
	 * Codes of the additionals that are already part of the base option. This must be non-null
	 * whenever an item has additionals, because it is queried for each of them.
	 */
	private Set<String> baseAdditionalCodes;

	public CarRentableAdapter(Fragment fragment, CurrentConfiguration currentConfiguration,
			List<CarRentable> rentableCars, Set<String> baseAdditionalCodes) {
		super(fragment.getActivity(), R.layout.car_booking_rentable_car_item, rentableCars);
		this.fragment = fragment;
		this.currentConfiguration = currentConfiguration;
		this.baseAdditionalCodes = baseAdditionalCodes;
	}

	@Override
	protected void fillHolderFromItem(final CarRentable item, RentableCarItemHolder holder) {

		// Only the item's additionals that are not part of the base option are shown; a null list
		// from getCarAdditionals gives an empty list.
		final List<CarAdditional> additionalsToShow = getNoDefaultAdditionals(item.getCarAdditionals());
		holder.title.setText(buildAdditionalsTitle(additionalsToShow));
		boolean moreIconVisible = this.hasDescriptions(additionalsToShow);
		if (moreIconVisible) {
			// A new listener is set on every fill, so a recycled row never opens the previous
			// item's additionals; the final list is captured by the listener.
			holder.moreInfoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ScreenUtils.is10InchesLand()) {
						CarAdditionalsDescriptionFragment.show(fragment, additionalsToShow);
					} else {
						CarAdditionalsDescriptionActivity.start(getContext(), currentConfiguration, additionalsToShow);
					}
				}
			});
			holder.moreInfoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.moreInfoIcon.setVisibility(View.GONE);
		}
		// The base option shows no price. Every other option shows the currency mask and its price
		// difference against the base, formatted by Utils.formatPrice.
		if (!item.isBaseRentableCar()) {
			CarPriceInfo priceInfo = item.getDefaultPriceInfo();
			holder.currency.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.currency.setText(priceInfo.getCurrency().getMask());
			holder.price.setText(Utils.formatPrice(priceInfo.getDifferenceAgainstBase()));
		} else {
			holder.currency.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty list, or titles that are all blank, yield a blank string, which falls back to the
	 * carBookingWithoutAdditionals text.
	 */
	private String buildAdditionalsTitle(List<CarAdditional> carAdditionals) {
		StringBuilder stringbuilder = new StringBuilder();
		for (CarAdditional carAdditional : carAdditionals) {
			if (stringbuilder.length() > 0) {
				stringbuilder.append(ADDITIONALS_SEPARATOR);
			}
			stringbuilder.append(carAdditional.getTitle());
		}
		String additionalsTitle = stringbuilder.toString();
		if (StringUtils.isBlank(additionalsTitle)) {
			additionalsTitle = getContext().getString(R.string.carBookingWithoutAdditionals);
		}
		return additionalsTitle;
	}

	/**
	 * Returns a new list in the input order; a null input gives an empty list, so callers can
	 * iterate the result without a null check.
	 */
	private List<CarAdditional> getNoDefaultAdditionals(List<CarAdditional> carAdditionals) {
		List<CarAdditional> additionalsToShow = new ArrayList<>();
		if (carAdditionals != null) {
			for (CarAdditional carAdditional : carAdditionals) {
				if (!baseAdditionalCodes.contains(carAdditional.getCode())) {
					additionalsToShow.add(carAdditional);
				}
			}
		}
		return additionalsToShow;
	}

	/**
	 * Stops at the first additional with a description. An empty list returns false, which hides
	 * the info icon.
	 */
	private boolean hasDescriptions(List<CarAdditional> carAdditionals) {
		for (CarAdditional carAdditional : carAdditionals) {
			if (carAdditional.hasDescription()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The four child views are looked up once per convert view and kept in the holder for later
	 * fills.
	 */
	@Override
	protected RentableCarItemHolder createViewHolderFromConvertView(View convertView) {
		RentableCarItemHolder holder = new RentableCarItemHolder();
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.moreInfoIcon = (ImageView) convertView.findViewById(R.id.moreInfoIcon);
		holder.currency = (TextView) convertView.findViewById(R.id.priceCurrency);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		return holder;
	}

	/**
	 * The fields are private, yet the enclosing adapter reads and writes them directly, which Java
	 * allows for a nested class.
	 */
	public static class RentableCarItemHolder {
		private TextView title;
		private ImageView moreInfoIcon;
		private TextView currency;
		private TextView price;
	}
}
