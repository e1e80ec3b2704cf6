/*
 * Binds destination services into cards. Each card shows a name whose line limit depends on
 * highlights, the first image, a promotion or discount badge, duration and pickup labels, a
 * dash-joined highlights line, and best, struck-through base and per-day prices. The selection
 * stored through setItemSelected raises the matching card's elevation when rows are bound. Every
 * optional element sets both its shown and hidden state, so a row bound again keeps nothing from
 * its previous item.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;

import java.util.List;

public class DestinationServiceAvailabilityAdapter extends
		BaseHolderArrayAdapter<DestinationService, DestinationServiceAvailabilityAdapter.DestinationServiceAvailabilityHolder> {

	/**
	 * The name may use three lines when no highlights line is shown, and one line when it is.
	 */
	private static final int NAME_MAX_LINES_WITH_NO_HIGHLIGHTS = 3;
	private static final int NAME_MAX_LINES_WITH_HIGHLIGHTS = 1;
	
	private CurrentConfiguration currentConfiguration;
	/**
	 * Size string computed once from the item dimensions and applied to each image URL.
	 */
	private String imageSize;
	/**
	 * Compared by id in fillHolderFromItem, so a different instance with the same id still
	 * matches.
	 */
	private DestinationService itemSelected;

	public DestinationServiceAvailabilityAdapter(Activity context, CurrentConfiguration currentConfiguration) {
		super(context, R.layout.tkt_list_item);
		this.currentConfiguration = currentConfiguration;
		imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
				context.getResources().getDimension(R.dimen.tktItemMaxWidth),
				context.getResources().getDimension(R.dimen.tktItemMaxHeight), context);
	}

	@Override
	protected void fillHolderFromItem(DestinationService item, DestinationServiceAvailabilityHolder holder) {
		holder.name.setText(item.getName());
		
		// Only the first URL is used. With none, the drawable is cleared so the row doesn't keep
		// an earlier service's picture.
		if (item.getImagesUrls().size() > 0) {
			String imageUrl = ShoppingImageUtils.getUrlWithSize(item.getImagesUrls().get(0), imageSize);
			com.ixnerex.commons.android.utils.ImageLoaderUtils.displayOpaqueImage(imageUrl, holder.image, R.drawable.shp_image_placeholder, null, true, true);
		} else {
			holder.image.setImageDrawable(null);
		}

		// The badge shows for either a promotion or a discount. With a discount but no promotion,
		// the label shows the formatted discount percentage.
		if (item.getPromotion() != null || item.getPrice().hasDiscount()) {
			holder.discountPromotionContainer.setVisibility(View.VISIBLE);
			if (item.getPromotion() != null) {
				// The promotion's own text shows only when the discount percentage is exactly 0.
				// Otherwise the percentage wins: a promotion plus 15 percent shows the formatted
				// 15.
				holder.promotionLabel.setText(item.getPrice().getDiscountPercentage() == 0 ? item.getPromotion() : Utils
								.formatDiscountPercentage(item.getPrice().getDiscountPercentage()));
			} else {
				holder.promotionLabel.setText(Utils.formatDiscountPercentage(item.getPrice().getDiscountPercentage()));
			}
			holder.promotionLabel.setVisibility(View.VISIBLE);
		} else {
			holder.discountPromotionContainer.setVisibility(View.GONE);
			holder.promotionLabel.setVisibility(View.GONE);
		}

		if (item.getDuration() != null) {
			holder.durationLabel.setVisibility(View.VISIBLE);
			holder.durationLabel.setText(String.format(getContext().getResources().getString(R.string.tktServiceDuration), item.getDuration()));
		} else {
			holder.durationLabel.setVisibility(View.GONE);
		}

		// Boolean.TRUE.equals treats a null pickup as false.
		if (Boolean.TRUE.equals(item.getPickup())) {
			holder.pickupLabel.setVisibility(View.VISIBLE);

		} else {
			holder.pickupLabel.setVisibility(View.GONE);
		}

		// The separator is visible exactly when both the duration label and the pickup label above
		// are visible.
		if (item.getDuration() != null && Boolean.TRUE.equals(item.getPickup())) {
			holder.durationPickupSeparator.setVisibility(View.VISIBLE);
		} else {
			holder.durationPickupSeparator.setVisibility(View.GONE);
		}
		
		if (item.getHighlights().size() > 0) {
			holder.name.setMaxLines(NAME_MAX_LINES_WITH_HIGHLIGHTS);
		} else {
			holder.name.setMaxLines(NAME_MAX_LINES_WITH_NO_HIGHLIGHTS);
		}
		
		// All three checks are needed: a selection exists, the item reports itself selected, and
		// the ids are equal. Clearing either the flag or the selection returns the card to the
		// default elevation.
		if (itemSelected != null && item.isSelected() && itemSelected.getId().equals(item.getId())){
			holder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.tktCardViewElevationSelected));
		} else {
			holder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.tktCardViewElevationDefault));
		}
		
		setHighlightsText(item.getHighlights(), holder.highlights);
		showPrices(item, holder.price, holder.currency, holder.fullPrice, holder.fullPriceCurrency, holder.pricePerDayLabel, holder.pricePerDayCurrency, holder.pricePerDay);
	}

	/**
	 * Puts " -" between items and nothing after the last, so ["Guide", "Lunch"] becomes "Guide
	 * -Lunch". An empty list clears the text and hides the view.
	 */
	private void setHighlightsText(List<String> highlights, TextView highlightsTextView) {
		if (highlights.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < highlights.size(); i++) {
				builder.append(highlights.get(i));
				if (i < highlights.size() - 1) {
					builder.append(" -");
				}
			}
			highlightsTextView.setText(builder.toString());
			highlightsTextView.setVisibility(View.VISIBLE);
		} else {
			highlightsTextView.setText("");
			highlightsTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Best price and currency always show. The base and per-day groups show only when present and
	 * hide otherwise. Every amount is truncated by intValue, so 59.9 shows as 59.
	 */
	private void showPrices(DestinationService item, TextView price, TextView currency, TextView fullPrice, TextView fullPriceCurrency, TextView pricePerDayLabel, TextView pricePerDayCurrency, TextView pricePerDay) {
		PriceMapi priceMapi = item.getPrice();
		price.setText(Utils.formatPrice(priceMapi.getBest().intValue()));
		currency.setText(priceMapi.getCurrency().getMask());

		if (priceMapi != null && priceMapi.hasBase()) {
			fullPrice.setVisibility(View.VISIBLE);
			fullPriceCurrency.setVisibility(View.VISIBLE);
			fullPrice.setText(Utils.formatPrice(priceMapi.getBase().intValue()));
			fullPriceCurrency.setText(priceMapi.getCurrency().getMask());
			fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The currency label takes the price label's flags plus strike-through, so any other
			// flag on the price label is copied too.
			fullPriceCurrency.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			fullPrice.setVisibility(View.GONE);
			fullPriceCurrency.setVisibility(View.GONE);
		}
		
		if (priceMapi.hasPricePerDay()){
			pricePerDayLabel.setVisibility(View.VISIBLE);
			pricePerDayCurrency.setVisibility(View.VISIBLE);
			pricePerDayCurrency.setText(priceMapi.getCurrency().getMask());
			pricePerDay.setVisibility(View.VISIBLE);
			pricePerDay.setText(Utils.formatPrice(priceMapi.getPricePerDay().intValue()));
		} else {
			pricePerDayLabel.setVisibility(View.GONE);
			pricePerDayCurrency.setVisibility(View.GONE);
			pricePerDay.setVisibility(View.GONE);
		}
	}

	public DestinationService getItemSelected() {
		return itemSelected;
	}

	/**
	 * Only stores the reference. Cards change elevation when their rows are bound again.
	 */
	public void setItemSelected(DestinationService itemSelected) {
		this.itemSelected = itemSelected;
	}

	@Override
	protected DestinationServiceAvailabilityHolder createViewHolderFromConvertView(View convertView) {
		// durationPickupSeparator and discountPromotionContainer stay plain Views because only
		// their visibility changes. The other ids are cast to the widget each is expected to be.
		DestinationServiceAvailabilityHolder holder = new DestinationServiceAvailabilityHolder();
		holder.name = (TextView) findView(convertView, R.id.destinationServiceName);
		holder.cardView =(CardView) findView(convertView, R.id.tktCardView);
		holder.image = (ImageView) findView(convertView, R.id.image);
		holder.promotionLabel = (TextView) findView(convertView, R.id.promotionLabel);
		holder.durationLabel = (TextView) findView(convertView, R.id.durationLabel);
		holder.pickupLabel = (TextView) findView(convertView, R.id.pickupLayout);
		holder.highlights = (TextView) findView(convertView, R.id.highlights);
		holder.durationPickupSeparator = findView(convertView, R.id.durationPickupSeparator);
		holder.priceLayout = (ViewGroup) findView(convertView, R.id.priceContainer);
		holder.price = (TextView) findView(convertView, R.id.price);
		holder.currency = (TextView) findView(convertView, R.id.currency);
		holder.fullPrice = (TextView) findView(convertView, R.id.fullPrice);
		holder.fullPriceCurrency = (TextView) findView(convertView, R.id.fullPriceCurrency);
		holder.pricePerDay = (TextView) findView(convertView, R.id.pricePerDay);
		holder.pricePerDayLabel = (TextView) findView(convertView, R.id.pricePerDayLabel);
		holder.pricePerDayCurrency = (TextView) findView(convertView, R.id.pricePerDayCurrency);
		holder.discountPromotionContainer = findView(convertView, R.id.tktDiscountPromotionContainer);
		return holder;
	}

	/**
	 * Public fields hold one row's views, filled once per row view by
	 * createViewHolderFromConvertView.
	 */
	public static class DestinationServiceAvailabilityHolder {
		public TextView name;
		public CardView cardView;
		public ImageView image;
		public TextView promotionLabel;
		public TextView durationLabel;
		public TextView pickupLabel;
		public View durationPickupSeparator;
		public TextView highlights;
		public ViewGroup priceLayout;
		public TextView price;
		public TextView currency;
		public TextView fullPrice;
		public TextView fullPriceCurrency;
		public TextView pricePerDay;
		public TextView pricePerDayLabel;
		public TextView pricePerDayCurrency;
		public View discountPromotionContainer;
	}

	
}
