/*
 * A TabLayout that builds one tab for each product that is both enabled in the configuration and
 * available through its API. An optional combined tab is added only when both products are shown.
 * Each tab carries its list of ProductType values as its tag. Selecting a tab records its position
 * and notifies the listener, and callers read the current tab's products through
 * getProductTypesToShow, so initializeTabs must run before those getters.
 */
package com.ixnerex.shopping.ui;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;

import java.util.List;

/**
 * Shopping tab layout with one tab per available product
 */
public class ShoppingTabLayout extends TabLayout {
	
	/**
	 * Notified on every tab selection; may be null.
	 */
	private ShoppingTabLayoutListener shoppingTabLayoutListener;
	/**
	 * Index of the selected tab. initializeTabs resets it to 0, and only the selection listener
	 * updates it afterwards.
	 */
	private int actualTabPosition;

	public ShoppingTabLayout(Context context) {
		super(context);
	}

	public ShoppingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShoppingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    /**
     * Shows the all-products tab along with the available "Flights" and "Hotels" tabs
     */
	public void initializeTabs(Activity activity, CurrentConfiguration currentConfiguration){
        initializeTabs(activity, true, currentConfiguration);
    }

    /**
     * If showAllProductsTab is true, shows the all-products tab along with the available "Flights" and "Hotels" tabs.
     * Shows only the available "Flights" and "Hotels" tabs otherwise
     */
	public void initializeTabs(Activity activity, boolean showAllProductsTab, CurrentConfiguration currentConfiguration){
		// The all-products tab shouldn't be shown if one of the Flight or Hotel products is unavailable
		if (showFlightTab(currentConfiguration) && showHotelTab(currentConfiguration) && showAllProductsTab){
			final String allProductsTabName = activity.getString(R.string.shpAllRerservations);
			// This tab is added already selected. When it is skipped, position 0 is the first
			// product tab that gets added.
			addTab(build(activity, this, allProductsTabName, ProductType.PRODUCTS_HOTEL_AND_FLIGHT), true);
		}
		if (showFlightTab(currentConfiguration)){
			final String flightsTabName = activity.getString(R.string.shpFlightsProductNameUpperCase);
			addTab(build(activity, this, flightsTabName, ProductType.PRODUCTS_FLIGHT));
		}
		if (showHotelTab(currentConfiguration)){
			final String hotelsTabName = activity.getString(R.string.shpHotelsProductNameUpperCase);
			addTab(build(activity, this, hotelsTabName, ProductType.PRODUCTS_HOTEL));
		}
        // Tabs are appended, not replaced, so a second call adds another set while this reset
        // points back at the first tab. With neither product shown, no tab exists and
        // getProductTypesToShow fails on the null tab.
        actualTabPosition = 0;
		// Attached after the tabs are added, so building the tabs reports nothing to the listener.
		setOnTabSelectedListener(getTabSelectedListener());
	}
	
	private Tab build (Activity activity, TabLayout tabLayout, String tabName, List<ProductType> tabProductTypes){
		final View tabView = activity.getLayoutInflater().inflate(R.layout.shp_text_tab, null);
		((TextView) tabView.findViewById(R.id.tabName)).setText(tabName);
		TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
		// The product list travels in the tag, and getProductTypesToShow casts it back.
		tab.setTag(tabProductTypes);
		return tab;
	}

	@SuppressWarnings("unchecked")
	public List<ProductType> getProductTypesToShow(){
		final Tab actualTab = getTabAt(actualTabPosition);
		return (List<ProductType>) actualTab.getTag();
	}

	public ProductType getProductTypeToShow(){
		final List<ProductType> productTypes = getProductTypesToShow();
		// Throws for any tab whose list does not hold exactly one product.
		if (productTypes.size() == 1) {
			return productTypes.get(0);
		} else {
			throw new RuntimeException("Use this method with tabs that have only one product");
		}
	}

    private OnTabSelectedListener getTabSelectedListener(){
        return new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Notifies the listener on every selection, whichever tab it is; reselecting the
                // same tab notifies nothing.
                actualTabPosition = tab.getPosition();
                if (shoppingTabLayoutListener != null){
                    shoppingTabLayoutListener.onMyAccountTabSelected();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
    }

    public void setShoppingTabLayoutListener(ShoppingTabLayoutListener shoppingTabLayoutListener) {
        this.shoppingTabLayoutListener = shoppingTabLayoutListener;
    }

    /**
     * Flights take precedence: with both products shown this returns FLIGHT, and with neither it
     * returns null.
     */
    public static ProductType getDefaultProductSelected(CurrentConfiguration currentConfiguration){
        if (showFlightTab(currentConfiguration)){
            return ProductType.FLIGHT;
        }
        if (showHotelTab(currentConfiguration)){
            return ProductType.HOTEL;
        }
        return null;
    }

    /**
     * Determines if the Flights tab should be shown
     */
    private static boolean showFlightTab(CurrentConfiguration currentConfiguration){
        // Both conditions must hold; an enabled product whose API reports it unavailable gets no
        // tab.
        return currentConfiguration.isProductEnabled(ProductType.FLIGHT) && FlightsApi.isAvailable();
    }

    /**
     * Determines if the Hotels tab should be shown
     */
    private static boolean showHotelTab(CurrentConfiguration currentConfiguration){
        return currentConfiguration.isProductEnabled(ProductType.HOTEL) && HotelsApi.isAvailable();
    }

	public interface ShoppingTabLayoutListener {
		void onMyAccountTabSelected();
	}
	
}
