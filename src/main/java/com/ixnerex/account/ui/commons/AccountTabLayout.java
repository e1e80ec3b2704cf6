package com.ixnerex.account.ui.commons;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * TabLayout whose tabs carry, as their tag, the list of product types they show. actualTabPosition
 * tracks the selected tab.
 */
public class AccountTabLayout extends TabLayout {

	private int actualTabPosition;
	private MyAccountTabSelectedListener myAccountTabSelectedListener;

	public AccountTabLayout(Context context) {
		super(context);
	}

	public AccountTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Se inicializan los tabs de MyAccount dependiendo de la configuracion de los productos
	 */
	public void initializeTabs(Activity activity, CurrentConfiguration currentConfiguration) {
		initializeTabs(activity, true, currentConfiguration);
	}

	/**
	 * Se inicializan los tabs de MyAccount dependiendo de la configuración de los productos y de showAllProductsTab
	 */
	public void initializeTabs(Activity activity, boolean showAllProductsTab, CurrentConfiguration currentConfiguration) {
		// Order matters. The combined tab comes first and is selected, and only when both products
		// are enabled. Flights then hotels follow. With neither product enabled no tab is added.
		boolean showFlightTab = currentConfiguration.isProductEnabled(ProductType.FLIGHT);
		boolean showHotelTab = currentConfiguration.isProductEnabled(ProductType.HOTEL);
		if (showFlightTab && showHotelTab && showAllProductsTab) {
			addTab(build(activity, this, activity.getString(R.string.accAllRerservations), ProductType.PRODUCTS_HOTEL_AND_FLIGHT), true);
		}
		if (showFlightTab) {
			addTab(build(activity, this, activity.getString(R.string.accFlightsProductNameUpperCase), ProductType.PRODUCTS_FLIGHT));
		}
		if (showHotelTab) {
			addTab(build(activity, this, activity.getString(R.string.accHotelsProductNameUpperCase), ProductType.PRODUCTS_HOTEL));
		}

		// Position 0 is assumed to be the selected tab; this is only correct when at least one tab
		// was added.
		actualTabPosition = 0;
		setOnTabSelectedListener(getTabSelectedListener());
	}

	private Tab build(Activity activity, TabLayout tabLayout, String tabName, List<ProductType> tabProductTypes) {
		View tabView = activity.getLayoutInflater().inflate(R.layout.acc_text_tab, null);
		TextView tabNameTextView = (TextView) tabView.findViewById(R.id.tabName);
		tabNameTextView.setText(tabName);
		Tab tab = tabLayout.newTab().setCustomView(tabView);
		tab.setTag(tabProductTypes);
		return tab;
	}

	/**
	 * Se obtienen los tipos de producto asociados al tab seleccionado
	 */
	public List<ProductType> getProductTypesToShow() {
		// Throws if no tab exists at actualTabPosition, for instance when no product is enabled.
		return (List<ProductType>) this.getTabAt(actualTabPosition).getTag();
	}

	private OnTabSelectedListener getTabSelectedListener() {
		return new OnTabSelectedListener() {

			@Override
			public void onTabSelected(Tab tab) {
				// Only selection changes update the position and notify. Reselecting the same tab
				// does nothing.
				actualTabPosition = tab.getPosition();
				if (myAccountTabSelectedListener != null) {
					myAccountTabSelectedListener.onMyAccountTabSelected();
				}
			}

			@Override
			public void onTabUnselected(Tab tab) {}

			@Override
			public void onTabReselected(Tab tab) {}
		};
	}

	/**
	 * En caso de querer manejar al momento de seleccionar el tab -> tendrás que llamar a este método.
	 * 
	 * @param listener
	 */
	public void setMyAccountTabSelectedListener(MyAccountTabSelectedListener listener) {
		myAccountTabSelectedListener = listener;
	}

	/**
	 * Interfaz para el tabListener, en caso de ser necesario
	 */
	public interface MyAccountTabSelectedListener {

		public void onMyAccountTabSelected();
	}
}
