/*
 * Lays out promotion filter items for a promotions facet, one per value that maps to a known
 * PromoPercentageType and has a positive count. Item clicks come back through notifySelected. That
 * method updates the item views and the facet's selected flags, falling back to the facet's
 * default value when nothing is left selected, and then tells the registered listener the filter
 * changed. setPromotionsFacet has to be called before fill, and a listener has to be set before
 * any click arrives.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.usecase.PromoPercentageType;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

public class HotelPromotionsFilterContainer extends LinearLayout implements OnFilterItemClickListener {
	private Facet promotionsFacet;
	private HotelPromotionsFilterItem currentSelectedItem;

	private OnPromotionsFilterItemClickListener filterItemListener;

	private ViewGroup promoPercentageContainer;

	public HotelPromotionsFilterContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelPromotionsFilterContainer(Context context) {
		super(context);
		init(context);
	}

	public HotelPromotionsFilterContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.htl_promotions_filter_container, this, true);
		promoPercentageContainer = (ViewGroup) view.findViewById(R.id.promoPercentageContainer);

	}

	public void setOnPromotionsFilterItemClickListener(OnPromotionsFilterItemClickListener filterItemListener) {
		this.filterItemListener = filterItemListener;
	}

	public void setPromotionsFacet(Facet promotionsFacet) {
		this.promotionsFacet = promotionsFacet;
	}

	public void fill() {
		if (promoPercentageContainer != null && promotionsFacet != null && promotionsFacet.getValues() != null) {
			HotelPromotionsFilterItem filter;
			View dividerLeft;

			// Old children are removed so that fill can run again without duplicating items.
			promoPercentageContainer.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view;
			boolean firstItem = true;
			for (FacetValue value : promotionsFacet.getValues()) {
				// Values with an unknown promotion type or a null or zero count are skipped.
				if (PromoPercentageType.byName(value.getValue()) != null && value.getCount() != null && value.getCount() > 0) {
					view = inflater.inflate(R.layout.htl_promotions_filter_item, promoPercentageContainer, false);
					filter = (HotelPromotionsFilterItem) view.findViewById(R.id.hotelPromotionsFilterItemContainer);
					filter.setOnFilterItemClickListener(this);
					filter.setFacetValue(value);
					filter.setSelected(value.isSelected());
					if (value.isSelected()) {
						// If several values arrive selected, the last one becomes
						// currentSelectedItem.
						currentSelectedItem = filter;
					}
					filter.fill();

					dividerLeft = view.findViewById(R.id.dividerLeft);
					// Only the first shown item hides its left divider, so three items show two
					// dividers, one between each pair.
					dividerLeft.setVisibility(firstItem ? View.GONE : View.VISIBLE);
					if(firstItem){
						firstItem = false;
					}
					promoPercentageContainer.addView(view);
				}
			}
		}
	}

	@Override
	public void notifySelected(HotelPromotionsFilterItem item) {
		// Toggling the clicked item and then clearing the previous one when it is a different
		// item, so clicking the same item only toggles it.
		item.setSelected(!item.isSelected());
		if (currentSelectedItem != null && currentSelectedItem != item) {
			currentSelectedItem.setSelected(false);
		}
		this.currentSelectedItem = item;
		onFacetValueSelectedChange(item.getFacetValue());
		// Called only after the facet flags are updated; a click with no listener set fails with a
		// null dereference.
		this.filterItemListener.onFilterChange();
	}

	private void onFacetValueSelectedChange(FacetValue facetValue) {
		for (FacetValue value : promotionsFacet.getValues()) {
			// A value matches when both label and value are equal.
			if (facetValue.getLabel().equals(value.getLabel()) && facetValue.getValue().equals(value.getValue())) {
				// The matching value's flag is flipped: an unselected value becomes selected, and
				// clicking it again clears it. Every other value is cleared.
				value.setSelected(!facetValue.isSelected());
			} else {
				value.setSelected(false);
			}
		}

		// Deselecting the last selected value falls back to the facet's default value.
		if (promotionsFacet.getSelectedValues().isEmpty()) {
			promotionsFacet.getDefaultFacetValue().setSelected(true);
		}
	}
}
