/*
 * A TabLayout that builds one tab per product type, tags each tab with its ProductType, and
 * records the selected index in actualTabPosition; getProductTypeToShow reads the product back
 * through that index. initializeTabs picks the first tab whose alias matches the URI parameters,
 * selects it, and only then installs its own selection listener. That listener updates the index,
 * sends analytics and notifies the registered PromoTabSelectedListener. With a single tab the
 * layout is hidden and no listener is installed.
 */
package com.ixnerex.promotions.ui;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.PromotionsProductTypeMapper;
import com.ixnerex.promotions.uri.PromotionsParameters;

import java.util.HashMap;
import java.util.Set;

public class LandingSalesCampaignTabLayout extends TabLayout {

	/**
	 * Index of the tab whose product is shown. It is written by initializeTabs and by the internal
	 * listener, and read by getProductTypeToShow.
	 */
	private int actualTabPosition;

	private PromoTabSelectedListener promoTabSelectedListener;

	public LandingSalesCampaignTabLayout(Context context) {
		super(context);
	}

	public LandingSalesCampaignTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LandingSalesCampaignTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void initializeTabs(Activity activity, Set<ProductType> products, PromotionsParameters promotionsParameters) {
		HashMap<ProductType, String> productName = new HashMap<ProductType, String>();
		fillProductNames(productName);
		actualTabPosition = 0;
		final int initialTabPosition = 0;
		int index = initialTabPosition;
		// Tabs are added in the set's iteration order, and the index counts along with them, so
		// the stored position matches the tab position.
		for (ProductType product : products) {
			// The alias is upper-cased and then compared with equals, which is case-sensitive, so
			// the parameter alias must already be upper case to match. If several products match,
			// the last one wins.
			String productAlias = PromotionsProductTypeMapper.getInstance().getProductAlias(product).toUpperCase();
			if (promotionsParameters != null && productAlias.equals(promotionsParameters.getProductAlias())) {
				actualTabPosition = index;
			}
			// Only HOTEL, CAR and FLIGHT are put into the name map, so any other product type gets
			// a null tab label.
			addTab(build(activity, this, productName.get(product), product));
			index++;
		}
		// select() runs before setOnTabSelectedListener, so the initial selection does not notify
		// the fragment. With one or zero tabs nothing is explicitly selected and the layout is
		// hidden.
		if (getTabCount() > 1) {
			getTabAt(actualTabPosition).select();
			this.setOnTabSelectedListener(getTabSelectedListener());
		} else {
			this.setVisibility(View.GONE);
		}
		trackShowedProduct();
	}

	private void fillProductNames(HashMap<ProductType, String> productName) {
		productName.put(ProductType.HOTEL, getResources().getString(R.string.prmTabHotelLabel));
		productName.put(ProductType.CAR, getResources().getString(R.string.prmTabCarLabel));
		productName.put(ProductType.FLIGHT, getResources().getString(R.string.prmTabFlightLabel));
	}

	/**
	 * Inflates the tab view without a parent. The ProductType tag is what lets
	 * getProductTypeToShow recover the product from a tab position.
	 */
	private TabLayout.Tab build(Activity context, TabLayout tabLayout, String tabName, ProductType tabProductType) {
		View customView = context.getLayoutInflater().inflate(R.layout.prm_landing_sales_campaign_text_tab, null);
		((TextView)customView.findViewById(R.id.promoTabName)).setText(tabName);

		Tab tab = tabLayout.newTab().setCustomView(customView);
		tab.setTag(tabProductType);
		return tab;
	}

	public ProductType getProductTypeToShow() {
		return (ProductType)getTabAt(actualTabPosition).getTag();
	}

	/**
	 * Only onTabSelected does anything. Unselecting and reselecting are ignored, so tapping the
	 * current tab neither reloads nor tracks.
	 */
	private OnTabSelectedListener getTabSelectedListener() {
		return new OnTabSelectedListener() {

			@Override
			public void onTabUnselected(Tab tab) {

			}

			@Override
			public void onTabReselected(Tab tab) {

			}

			@Override
			public void onTabSelected(Tab tab) {
				actualTabPosition = tab.getPosition();
				trackShowedProduct();
				if (promoTabSelectedListener != null) {
					promoTabSelectedListener.onTabSelected();
				}
			}
		};
	}

	/**
	 * Sends an event for hotel or flight only; a car tab sends nothing.
	 */
	private void trackShowedProduct() {
		if (ProductType.HOTEL.equals(getProductTypeToShow())) {
			PromotionsAppModule.get().getAnalyticsSender().trackPromotionsHotels();
		} else if (ProductType.FLIGHT.equals(getProductTypeToShow())) {
			PromotionsAppModule.get().getAnalyticsSender().trackPromotionsFlights();
		}
	}

	/**
	 * Callback with no arguments. The receiver asks getProductTypeToShow for the newly selected
	 * product.
	 */
	public static interface PromoTabSelectedListener {

		public void onTabSelected();
	}

	public void setTabSelectedListener(PromoTabSelectedListener promoTabSelectedListener) {
		this.promoTabSelectedListener = promoTabSelectedListener;
	}

}
