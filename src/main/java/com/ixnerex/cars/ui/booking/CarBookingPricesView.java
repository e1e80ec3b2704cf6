/*
 * Builds a vertical list of price rows from a CarBookingPriceCalculator, then fills or hides the
 * embedded CarBookingPricesTotalView. setContent clears the list and rebuilds it on each call, in
 * this order: daily price; a prepayable subtitle when there are not-prepayable charges; the base
 * cost for the rental time; taxes or an "includes" note; CFT; further taxes; and finally a
 * not-prepayable section with its items. setShowTotalPrice takes effect only at the next
 * setContent call. When the calculator supplies a contact phone, a legend is shown below the list.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CarBookingPricesView extends LinearLayout {

	private LinearLayout priceListLinearLayout;
	private CarBookingPricesTotalView totalPriceContainer;
	/**
	 * Defaults to showing the embedded total and is read only inside setContent.
	 */
	private boolean showTotalPrice =  true;

	public CarBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.car_price_view, this, true);
		this.priceListLinearLayout = (LinearLayout) this.findViewById(R.id.priceList);
		this.totalPriceContainer = (CarBookingPricesTotalView) inflatedView.findViewById(R.id.totalPriceContainer);
		// Only the no-argument init runs here, so the embedded total gets no sliding tray and no
		// click listener for its conversion message.
		this.totalPriceContainer.init();
	}

	/**
	 * The currency chosen here applies to the daily, base, tax and further-tax rows. The CFT row
	 * uses the payment currency, and the not-prepayable items use their own at-destination currency.
	 */
	public void setContent(CarBookingPriceCalculator priceCalculator, CountryType countryType) {
		// The currency and daily amount chosen here follow the same conversion test that the base,
		// tax and further-tax rows use below.
		long dailyPrice;
		ICurrency currency;
		if (priceCalculator.shouldConvertBookingPrice()) {
			currency = priceCalculator.getAtDestinationConversionCurrency();
			dailyPrice =  priceCalculator.getConvertedDailyPrice();
		} else {
			currency = priceCalculator.getPaymentCurrency();
			dailyPrice = priceCalculator.getDailyPrice();
		}

		// Clearing first keeps repeated setContent calls from stacking duplicate rows.
		this.priceListLinearLayout.removeAllViews();
		// The daily row uses its own row layout, separate from the rows below.
		this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.chk_price_view_without_conversion_row, getContext().getString(R.string.carPricePerDay), currency.getMask(), Utils.formatPrice(dailyPrice)));

		boolean hasNotPrepayableCharges = priceCalculator.hasNotPrepayableCharges();
		if (hasNotPrepayableCharges) {
			// This subtitle is added only together with the not-prepayable section further down,
			// so that the two groups are labelled apart.
			this.priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitlePrepayable, false));
		}
		// The label is the calculator's formatted rental time; the trailing false goes in the same
		// position where the not-prepayable loop passes its divider flag.
		this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, priceCalculator.getFormattedRentalTime(getContext()), currency.getMask(), Utils.formatPrice(priceCalculator.shouldConvertBookingPrice() ? priceCalculator.getAtDestinationConvertedBase() : priceCalculator.getBaseCost()), false));
		if (priceCalculator.hasCharges()) {
			this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, this.getContext().getString(R.string.carBookingTaxes), currency.getMask(), Utils.formatPrice(priceCalculator.shouldConvertBookingPrice() ? priceCalculator.getAtDestinationConvertedCharges() : priceCalculator.getTaxes())));
		} else {
			// Without charges, this row shows an "includes" text in place of a currency and
			// amount.
			this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, this.getContext().getString(R.string.carBookingTaxes), this.getContext().getString(R.string.carIncludes)));
		}
		if (priceCalculator.hasCft()) {
			// The CFT amount is never converted, so it is always shown in the payment currency.
			this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, this.getContext().getString(R.string.carCft), priceCalculator.getPaymentCurrency().getMask(), Utils.formatPrice(priceCalculator.getCft())));
		}

		List<TaxInfo> furtherTaxes = priceCalculator.getAllFurtherTaxes();
		if (!Lists.isNullOrEmpty(furtherTaxes)) {
			// intValue drops any fraction and narrows the amount to int before formatting, and
			// every further tax is labelled with the currency chosen above.
			for (TaxInfo tax : furtherTaxes) {
				this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, tax.getTitle(), currency.getMask(), Utils.formatPrice(tax.getAmount().intValue())));	
			}
		}
		List<CarAdditional> atDestinationAdditionas = priceCalculator.getNotPrepayableItems();
		// The section needs both the charges flag and a non-empty item list; the subtitle has a
		// top divider, and then only items after the first get one, so three items get false,
		// true, true.
		if (hasNotPrepayableCharges && !Lists.isNullOrEmpty(atDestinationAdditionas)) {
			ICurrency atDestinationCurrency = priceCalculator.getAtDestinationCurrencyForPrepayment();
			this.priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitleNotPrepayable, true));
			boolean showDividerLine = false;
			for (CarAdditional priceItem : atDestinationAdditionas) {
				this.priceListLinearLayout.addView(new BookingPriceView(this.getContext(), R.layout.price_view_row, priceItem.getTitle(), atDestinationCurrency.getMask(), Utils.formatPrice(priceItem.getTotal()), showDividerLine));
				showDividerLine = true;
			}
		}
		
		if (this.showTotalPrice) {
			this.totalPriceContainer.setVisibility(VISIBLE);
			this.totalPriceContainer.updateTotals(priceCalculator);
		} else {
			// Hidden when a caller shows totals in a separate view, as the risk-questions side
			// panel does.
			this.totalPriceContainer.setVisibility(GONE);
		}

		checkCadiviVenezuela(priceCalculator);
	}

	private void checkCadiviVenezuela(CarBookingPriceCalculator priceCalculator) {

		String contactTelephone = priceCalculator.getCadiviContactPhone();

		// A null phone leaves the legend and its line as they are; nothing here hides them again.
		if ( contactTelephone != null ) {
			TextView view = (TextView) this.findViewById(R.id.cadivi_legend);
			view.setText(String.format(this.getContext().getString(R.string.chkBookingCheckoutCadiviMessage), contactTelephone));

			view.setVisibility(VISIBLE);

			this.findViewById(R.id.underlineCadiviTop).setVisibility(VISIBLE);
		}
	}

	private View createPriceSubtitleView(int messageResourceId, boolean showTopDividerLine) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as the parent but without attaching gives the row layout params, and
		// the caller then adds it to the price list.
		View inflatedView = inflater.inflate(R.layout.car_price_view_subtitle_row, this, false);
		View topDividerLine = inflatedView.findViewById(R.id.topDividerLine);
		TextView message = (TextView) inflatedView.findViewById(R.id.label);
		
		topDividerLine.setVisibility(showTopDividerLine ? VISIBLE : GONE);
		message.setText(messageResourceId);

		return inflatedView;
	}
	
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
}
