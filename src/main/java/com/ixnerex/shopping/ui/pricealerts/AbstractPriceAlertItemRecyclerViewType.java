/*
 * Binds PriceAlert items to list rows and leaves the product-specific row content to fillAlertRow
 * in subclasses. The constructor captures the configuration's media content, the city image size
 * in pixels, and a map from upper-cased currency id to display mask. Subclasses use these through
 * the protected getters and the fillMaxPriceByDay and fillStay helpers. Taps arrive through
 * onItemSelected and long presses through the card container, and both go to an optional listener.
 * fillStay chooses captions, styles and visibility by stay type: fixed dates, weekends or a ranged
 * stay with months and a night or day count.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public abstract class AbstractPriceAlertItemRecyclerViewType extends RecyclerViewType<PriceAlert, PriceAlertViewHolder> {

	private AbstractRecyclerFragment fragment;
	private CurrentConfiguration currentConfiguration;
	/**
	 * Keys are upper-cased here and lookups upper-case too, so "usd" and "USD" both find the same
	 * mask.
	 */
	private Map<String, String> currencyConversion = Maps.newHashMap();
	private String mediaContent;
	private int cityImageHeight;
	private int cityImageWidth;

	public interface PriceAlertItemRecyclerViewTypeListener {
		void onClickPriceAlertItem(PriceAlert item);

		void onLongClickPriceAlertItem(PriceAlert item);
	};

	private PriceAlertItemRecyclerViewTypeListener priceAlertItemRecyclerViewTypeListener;

	public AbstractPriceAlertItemRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration, List<ICurrency> currencies) {
		this.fragment = fragment;
		this.currentConfiguration = currentConfiguration;
		this.mediaContent = currentConfiguration.getDomain().getMediaContent();
		// Pixel sizes are resolved once here rather than on every bind.
		this.cityImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.shpDestinationImageHeight);
		this.cityImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.shpDestinationImageWidth);
		for (ICurrency currency : currencies) {
			currencyConversion.put(currency.getId().toUpperCase(), currency.getMask());
		}
	}

	@Override
	protected Class<PriceAlert> getItemClass() {
		return PriceAlert.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.shp_price_alert_item;
	}

	protected int getCityImageHeight() {
		return cityImageHeight;
	}

	protected int getCityImageWidth() {
		return cityImageWidth;
	}

	protected String getMediaContent() {
		return mediaContent;
	}

	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	protected void displayAlertImage(PriceAlertViewHolder holder, String url) {
		ImageLoaderUtils.displayImage(url, holder.alertImage, R.drawable.shp_background_default_city, null, true, true);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		// Child views are looked up once per holder, so binding only sets their values.
		PriceAlertViewHolder holder = new PriceAlertViewHolder(view);
		holder.cardViewContainer = (FrameLayout) view.findViewById(R.id.cardViewContainer);
		holder.alertProductIcon = (ImageView) view.findViewById(R.id.alertProductIcon);
		holder.alertHeader = (TextView) view.findViewById(R.id.alertHeader);
		holder.rating = (StarRatingView) view.findViewById(R.id.rating);
		holder.alertImage = (ImageView) view.findViewById(R.id.alertImage);
		holder.alertMonthCaption = (TextView) view.findViewById(R.id.alertMonthCaption);
		holder.alertMonth = (TextView) view.findViewById(R.id.alertMonth);
		holder.alertMonthInfo = (TextView) view.findViewById(R.id.alertMonthInfo);
		holder.alertDuration = (TextView) view.findViewById(R.id.alertDurationDate);
		holder.alertDurationInfo = (TextView) view.findViewById(R.id.alertDuration);
		holder.alertPrice = (TextView) view.findViewById(R.id.alertPrice);
		holder.alertPriceCaption = (TextView) view.findViewById(R.id.alertPriceCaption);
		return holder;
	}

	@Override
	public void fillHolderFromItem(final PriceAlert priceAlert, PriceAlertViewHolder holder) {

		// The listener is set again on every bind, so a recycled holder always reports the alert
		// it currently shows.
		holder.cardViewContainer.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (priceAlertItemRecyclerViewTypeListener != null) {
					priceAlertItemRecyclerViewTypeListener.onLongClickPriceAlertItem(priceAlert);
					return true;
				}

				// Without a listener the long press is not consumed.
				return false;
			}
		});

		fillAlertRow(priceAlert, holder);
	}

	protected abstract void fillAlertRow(PriceAlert priceAlert, PriceAlertViewHolder holder);

	@Override
	public void onItemSelected(PriceAlert item, View view) {
		if (this.priceAlertItemRecyclerViewTypeListener != null) {
			this.priceAlertItemRecyclerViewTypeListener.onClickPriceAlertItem(item);
		}
	}

	protected void fillMaxPriceByDay(Price price, TextView priceAmount, TextView priceAmountCaption, boolean isHotel) {
		// The amount is truncated to an int before formatting, so 1234.99 is shown as the mask
		// followed by the formatted 1234.
		priceAmount.setText(this.currencyConversion.get(price.getCurrency().toUpperCase()) + " " + Utils.formatPrice(price.getAmount().intValue()));
		// Hotels get a plain max-price caption, and other products get the per-night caption.
		priceAmountCaption.setText(isHotel ? R.string.shpMaxAdultPrice : R.string.shpMaxAdultPriceByNight);
	}

	protected void fillStay(Stay stay, TextView monthCaption, TextView monthInfo, TextView month, TextView durationInfo, TextView duration, boolean isHotel) {
		switch (stay.getType()) {
		case FIXED_STAY:
			monthCaption.setText(getContext().getString(R.string.shpTravelDate));
			// A range is shown only when an end date exists and differs from the start. A same-day
			// stay, or one with no end, shows a single date in the big style and hides the second
			// date.
			if (stay.getTo() != null && !stay.getFrom().equals(stay.getTo())) {
				monthInfo.setText(getContext().getString(isHotel ? R.string.shpFrom : R.string.shpRoundTripOut));
				monthInfo.setVisibility(View.VISIBLE);

				month.setText(ShoppingDateUtils.formatAlertDate(stay.getFromDate()));
				month.setTextAppearance(getContext(), R.style.labelNormalGrey3);
				month.setTypeface(null, Typeface.BOLD);

				durationInfo.setText(getContext().getString(isHotel ? R.string.shpTo : R.string.shpRoundTripIn));
				duration.setText(ShoppingDateUtils.formatAlertDate(stay.getToDate()));
				duration.setVisibility(View.VISIBLE);
			} else {
				monthInfo.setVisibility(View.GONE);

				month.setTextAppearance(getContext(), R.style.labelBigGrey3);
				month.setTypeface(null, Typeface.BOLD);
				month.setText(ShoppingDateUtils.formatAlertDate(stay.getFromDate()));

				durationInfo.setText(getContext().getString(isHotel ? R.string.shpFrom : R.string.shpRoundTripOut));
				duration.setVisibility(View.GONE);

			}
			break;

		// Weekend stays show months instead of dates, and the weekend label takes the duration
		// slot.
		case ON_WEEKENDS:
			monthInfo.setVisibility(View.GONE);
			duration.setVisibility(View.GONE);

			month.setTextAppearance(getContext(), R.style.labelBigGrey3);
			month.setTypeface(null, Typeface.BOLD);
			fillMonths(stay, monthCaption, month);

			durationInfo.setText(getContext().getString(R.string.shpWeekend));
			break;

		case RANGED_STAY:
			monthInfo.setVisibility(View.GONE);
			duration.setVisibility(View.GONE);

			month.setTextAppearance(getContext(), R.style.labelBigGrey3);
			month.setTypeface(null, Typeface.BOLD);
			fillMonths(stay, monthCaption, month);

			if (stay.hasMaxAndMinStay()) {
				if (stay.getMaxStay().equals(stay.getMinStay())) {
					// When min equals max, the plural form is chosen by max > 1. Example: a hotel
					// with min = max = 3 uses shpNightsLowerCase with 3, and min = max = 1 uses
					// shpNightLowerCase. Unequal bounds such as 2 and 5 use the from-to string
					// with 2 and 5.
					durationInfo.setText(getContext().getString(
							stay.getMaxStay() > 1 ? (isHotel ? R.string.shpNightsLowerCase : R.string.shpDays) : (isHotel ? R.string.shpNightLowerCase : R.string.shpDay),
							stay.getMinStay()));
				} else {
					durationInfo.setText(getContext().getString(isHotel ? R.string.shpNightsFromTo : R.string.shpDaysFromTo, stay.getMinStay(), stay.getMaxStay()));
				}
			} else {
				// A missing min or max stay shows the indistinct label.
				durationInfo.setText(R.string.indistinct);
			}
			break;

		default:
			break;
		}
	}

	private void fillMonths(Stay stay, TextView monthCaption, TextView month) {
		List<Month> months = stay.getMonths();
		// Two or more months show a generic many label, one month shows its name, and an empty
		// list shows the indistinct label.
		if (months.size() > 1) {
			monthCaption.setText(R.string.shpTravelMonths);
			month.setText(R.string.filterMany);
		} else {
			monthCaption.setText(R.string.shpTravelMonthUpperCase);
			if (!months.isEmpty()) {
				month.setText(months.get(0).getMonthName());
			} else {
				month.setText(R.string.indistinct);
			}
		}
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return fragment;
	}

	/**
	 * The listener may be replaced or set to null at any time, because both click paths check it
	 * for null.
	 */
	public void setPriceAlertItemRecyclerViewTypeListener(PriceAlertItemRecyclerViewTypeListener priceAlertItemRecyclerViewTypeListener) {
		this.priceAlertItemRecyclerViewTypeListener = priceAlertItemRecyclerViewTypeListener;
	}

}
