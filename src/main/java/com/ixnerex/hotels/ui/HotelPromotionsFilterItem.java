/*
 * Renders one promotion filter entry. It shows the promotion type's text and mobile discount icon
 * when the type has them, plus the facet value's count. Clicks on its container are reported to
 * the OnFilterItemClickListener, which decides the selected state.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.usecase.PromoPercentageType;
import com.ixnerex.shopping.domain.filter.FacetValue;

public class HotelPromotionsFilterItem extends LinearLayout {

	private FacetValue facetValue;

	private OnFilterItemClickListener selectedItemListener;
	private TextView filterName;
	private TextView filterItemsCount;
	private ImageView mobileDiscountIcon;

	public HotelPromotionsFilterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotelPromotionsFilterItem(Context context) {
		super(context);
		init(context);
	}

	public HotelPromotionsFilterItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.htl_promotions_filter_item_body, this, true);
		filterName = (TextView) view.findViewById(R.id.filterName);
		filterItemsCount = (TextView) view.findViewById(R.id.filterItemsCount);
		mobileDiscountIcon = (ImageView) view.findViewById(R.id.mobileDiscountIcon);

		// The click reaches the listener only if setOnFilterItemClickListener was called before
		// it; the container toggles this item's selection in response.
		view.findViewById(R.id.hotelPromotionsFilterItemContainer).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedItemListener.notifySelected(HotelPromotionsFilterItem.this);
			}
		});
	}

	public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
		this.selectedItemListener = listener;
	}

	public void setFacetValue(FacetValue facetValue) {
		this.facetValue = facetValue;
	}

	public FacetValue getFacetValue() {
		return facetValue;
	}

	public void fill() {
		PromoPercentageType promoPercentageType = PromoPercentageType.byName(facetValue.getValue());
		// For a value with no known promotion type, fill leaves the views as inflated.
		if (promoPercentageType != null) {
			if (promoPercentageType.hasText()) {
				filterName.setText(promoPercentageType.getText());
				filterName.setVisibility(View.VISIBLE);
			} else {
				filterName.setVisibility(View.GONE);
			}
			// The count has to be non-null here; the container only builds items whose count is
			// positive.
			filterItemsCount.setText(facetValue.getCount().toString());
			filterItemsCount.setVisibility(View.VISIBLE);

			mobileDiscountIcon.setVisibility(promoPercentageType.hasIcon() ? View.VISIBLE : View.GONE);
		}
	}

}
