/*
 * Inflates a layout into this view and fills in a main total, an optional secondary not-prepayable
 * total and an optional converted USD total, all taken from a CarBookingPriceCalculator. The
 * constructors only inflate the layout, so one of the init methods must run before updateTotals or
 * setDialogClickListener, because those use the child views that init looks up. updateTotals
 * stores a conversion message that the click listener on the converted-total container reads later
 * and shows in a message dialog. When a sliding tray layout has been set, each size change redraws
 * it.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.ui.widgets.slider.CarHeaderSlidingTrayLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;

public class CarBookingPricesTotalView extends RelativeLayout {

	/**
	 * Holds what inflate returns with attachToRoot true, which is this view itself, so lookups
	 * through it search this view's children.
	 */
	private View view;
	private CarHeaderSlidingTrayLayout carSliderTrayLayout;

	private TextView mainTotalLabel;
	private TextView mainTotalPrice;
	private TextView maintotalPriceCurrency;

	private TextView secondaryTotalLabel;
	private TextView secondaryTotalPrice;
	private TextView secondaryTotalPriceCurrency; // Not Prepayable Total Currency
	private View secondaryTotalContainer;
	
	private View convertedTotalContainer;
	private TextView convertedTotalPrice;
	private View expandableIndicator;
	private Fragment parentFragment;
	/**
	 * Set only when updateTotals takes the conversion branch; until then it is null, and a click
	 * on the converted container shows nothing.
	 */
	private String convertedTotalMessage;

	public CarBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public CarBookingPricesTotalView(Context context) {
		super(context);
		inflateView(context);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout comes from the overridable getLayoutResId, so a subclass can supply its own
		// layout; the override runs during construction, before the subclass's own fields are set.
		this.view = inflater.inflate(this.getLayoutResId(), this, true);
	}

	/**
	 * The views are bound first because setDialogClickListener attaches its listener to
	 * convertedTotalContainer, which is null until init() has run.
	 */
	public void init(Fragment parentFragment, CarHeaderSlidingTrayLayout carSliderTrayLayout) {
		this.init();
		this.setCarSliderTrayLayout(carSliderTrayLayout);
		this.setDialogClickListener(parentFragment);
	}

	/**
	 * Must run before any update or visibility method, since they all use these fields; the
	 * expandable indicator may be missing from a layout, and setExpandableIndicatorVisible checks
	 * for that.
	 */
	public void init() {
		this.mainTotalLabel = (TextView) this.view.findViewById(R.id.mainTotalLabel);
		this.mainTotalPrice = (TextView) this.view.findViewById(R.id.mainTotalPrice);
		this.maintotalPriceCurrency = (TextView) this.view.findViewById(R.id.maintotalPriceCurrency);
		this.secondaryTotalLabel = (TextView) this.view.findViewById(R.id.secondaryTotalLabel);
		this.secondaryTotalPrice = (TextView) this.view.findViewById(R.id.secondaryTotalPrice);
		this.secondaryTotalPriceCurrency = (TextView) this.view.findViewById(R.id.secondaryTotalPriceCurrency);
		this.secondaryTotalContainer = this.view.findViewById(R.id.secondaryTotalContainer);
		this.expandableIndicator = this.view.findViewById(R.id.headerExpandableIndicator);
		this.convertedTotalPrice = (TextView) this.view.findViewById(R.id.convertedTotalPrice);
		this.convertedTotalContainer = this.view.findViewById(R.id.convertedTotalContainer);
	}
	
	public void updateTotals(CarBookingPriceCalculator priceCalculator) {
		String totalCurrencyMask;
		String totalPriceFormatted;
		// With conversion, the main total uses the at-destination conversion currency and
		// converted total, and the dialog message names that currency; otherwise it uses the
		// payment currency and the total including CFT.
		if (priceCalculator.shouldConvertBookingPrice()) {
			totalCurrencyMask = priceCalculator.getAtDestinationConversionCurrency().getMask();
			totalPriceFormatted = Utils.formatPrice(priceCalculator.getAtDestinationConvertedTotal());
			convertedTotalMessage = this.getContext().getString(R.string.carConvertedTotalMessage, totalCurrencyMask);
		} else {
			totalCurrencyMask = priceCalculator.getPaymentCurrency().getMask();
			totalPriceFormatted = Utils.formatPrice(priceCalculator.getTotalWithCft());
		}
		int carTotalTitleResource;
		// A pay-at-destination booking labels its main total as not prepayable; any other booking
		// labels it as prepayable.
		if (priceCalculator.isPayAtDestination()) {
			carTotalTitleResource = R.string.carPriceTotalNotPrepayable;
		} else {
			carTotalTitleResource = R.string.carPriceTotalPrepayable;
		}
		updateMainTotal(carTotalTitleResource, totalCurrencyMask, totalPriceFormatted);
		// The USD amount is always formatted, but updateConvertedTotal shows it only when
		// conversion applies.
		updateConvertedTotal(priceCalculator.shouldConvertBookingPrice(), Utils.formatPrice(priceCalculator.getTotalPriceUSD()));
		// A secondary line appears only for a prepaid booking that also has not-prepayable
		// charges, and it reuses the main total's currency mask; for example, a prepaid booking
		// with extra at-desk charges shows both a prepayable and a not-prepayable total.
		if (!priceCalculator.isPayAtDestination() && priceCalculator.hasNotPrepayableCharges()) {
			updateSecondaryTotal(R.string.carPriceTotalNotPrepayable, totalCurrencyMask, Utils.formatPrice(priceCalculator.getNotPrepayableCharges()));
		} else {
			hideSecondaryTotal();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Redraws the tray when this header changes size, so the tray's drawing follows the new
		// height.
		if (this.carSliderTrayLayout != null) {
			this.carSliderTrayLayout.invalidate();
		}
	}

	public void showConvertedTotal(boolean show) {
		this.setConvertedTotalVisible(show);
	}
	
	public void setCarSliderTrayLayout(CarHeaderSlidingTrayLayout carSliderTrayLayout) {
		this.carSliderTrayLayout = carSliderTrayLayout;
	}
	
	public void setDialogClickListener(Fragment parentFragment) {
		this.parentFragment = parentFragment;
		// Each call replaces the previous listener; at click time the parent fragment must be
		// attached to an activity, because its fragment manager shows the dialog.
		this.convertedTotalContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isNotBlank(CarBookingPricesTotalView.this.convertedTotalMessage)) {
					DialogFragment newFragment = MessageDialogFragment.newInstance(CarBookingPricesTotalView.this.convertedTotalMessage);
					newFragment.show(CarBookingPricesTotalView.this.parentFragment.getActivity().getSupportFragmentManager(), "message");
				}
			}
		});
	}

	public void setExpandableIndicatorVisible(boolean visible) {
		if (this.expandableIndicator != null) {
			this.expandableIndicator.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	protected void updateMainTotal(int titleResource, String currencyMask, String price) {
		// An empty formatted price leaves the previous text in place, and unlike the secondary
		// total, the main total's visibility is never changed here.
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			this.mainTotalLabel.setText(titleResource);
			this.maintotalPriceCurrency.setText(currencyMask);
			this.mainTotalPrice.setText(price);
		}
	}

	protected void updateConvertedTotal(boolean visible, String totalWithCFT) {
		showConvertedTotal(visible);
		if (visible) {
			// The amount always comes from getTotalPriceUSD in updateTotals, so the prefix is a
			// fixed literal and not a currency mask.
			this.convertedTotalPrice.setText("USD " + totalWithCFT);
		}
	}

	protected void updateSecondaryTotal(int titleResource, String currencyMask, String price) {
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			this.secondaryTotalLabel.setText(titleResource);
			this.secondaryTotalPriceCurrency.setText(currencyMask);
			this.secondaryTotalPrice.setText(price);
		}
		// Visibility follows the same check as the text, so an empty price hides the whole
		// secondary container.
		this.setSecondaryTotalVisible(visible);
	}
	
	protected void hideSecondaryTotal() {
		this.setSecondaryTotalVisible(false);
	}

	private void setSecondaryTotalVisible(boolean visible) {
		this.secondaryTotalContainer.setVisibility(visible ? VISIBLE : GONE);
	}
	
	private void setConvertedTotalVisible(boolean visible) {
		this.convertedTotalContainer.setVisibility(visible ? VISIBLE : GONE);
	}
	
	protected int getLayoutResId() {
		return R.layout.car_booking_prices_total_view;
	}
}
