/*
 * Builds the checkout discount banner and attaches it to a container. addDiscountAmountBanner
 * requires a container, a banner and an applied discount, then inflates the banner through
 * buildDiscountAmountBannerView and fills in the amount and a negative currency mask.
 * buildDiscountAmountBannerView applies only the banner's own texts and optional colours.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;

public abstract class AmountBannerViewFactory {

	public static boolean addDiscountAmountBanner(ViewGroup bannerContainer, PriceCalculator priceCalculator, IDiscountBanner banner, ICurrency checkoutCurrency) {
		// Returns whether the banner was added; it stays false for a null container, a null banner
		// or no applied discount, and then nothing is inflated.
		boolean applied = false;
		if (bannerContainer != null && banner != null && priceCalculator.isDiscountApplied()) {
			View bannerView = AmountBannerViewFactory.buildDiscountAmountBannerView(bannerContainer.getContext(), banner, bannerContainer);
			TextView discountAmount = (TextView) bannerView.findViewById(R.id.discountAmount);
			TextView discountCurrency = (TextView) bannerView.findViewById(R.id.discountCurrency);
			// intValue drops any fractional part before formatting, so a discount of 150.75 is
			// shown as the formatting of 150.
			discountAmount.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
			// A minus sign goes before the mask, so a mask "$" shows as "-$" beside the amount.
			discountCurrency.setText("-" + checkoutCurrency.getMask());
			bannerContainer.addView(bannerView);
			applied = true;
		}
		return applied;
	}

	public static View buildDiscountAmountBannerView(Context context, IDiscountBanner discountAmountBanner, ViewGroup container) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The container supplies layout params but the view is not attached, so the caller must
		// add it.
		View view = inflater.inflate(R.layout.discount_amount_banner, container, false);

		LinearLayout discountBannerBackground = (LinearLayout) view.findViewById(R.id.discountBannerBackground);
		TextView leftText = (TextView) view.findViewById(R.id.leftText);
		TextView secondLineText = (TextView) view.findViewById(R.id.secondLineText);

		leftText.setText(discountAmountBanner.getLeftText());

		// An empty second line is hidden rather than left blank.
		if (StringUtils.isEmpty(discountAmountBanner.getSecondLineText())) {
			secondLineText.setVisibility(View.GONE);
		} else {
			secondLineText.setText(discountAmountBanner.getSecondLineText());
		}
		
		if (discountAmountBanner.getBackgroundColor() != null) {
			discountBannerBackground.setBackgroundColor(discountAmountBanner.getBackgroundColor());
		}
		
		// The text colour applies only to the second line; the left text keeps its layout colour.
		if (discountAmountBanner.getTextColor() != null) {
			secondLineText.setTextColor(discountAmountBanner.getTextColor());
		}

		return view;
	}

}
