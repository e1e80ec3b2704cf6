/*
 * Hosts the flight result list and offers static entry points that build its start intent. Every
 * start variant ends in one intent carrying the configuration and search under fixed extra names,
 * optionally with an original price and launch flags. startWithDetails also adds a preselected
 * availability and its choices. onCreate forwards those extras unchanged as the arguments of a
 * FlightListFragment and enables promotion loading. On screens under seven inches, root height
 * changes re-center an open re-search cities dialog.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class FlightListActivity extends DespegarAbstractFragmentActivity {

    /**
     * Plain start: no original price and a flag value of 0, so the intent keeps its default flags.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase){
        start(context, currentConfiguration, flightSearchBase, null, 0);
    }
    
    public static void startWithClearTop(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase) {
        start(context, currentConfiguration, flightSearchBase, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    
    public static void startWithClearTop(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Long originalPrice) {
        start(context, currentConfiguration, flightSearchBase, originalPrice, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    
    /**
     * A zero flag value means setFlags is skipped; any other value replaces the intent's flags
     * rather than adding to them.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Long originalPrice, int intenFlags) {
        Intent intent = getStartIntent(context, currentConfiguration, flightSearchBase, originalPrice);
        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }
    
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase, Long originalPrice) {
        Intent intent = new Intent(context, FlightListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("flightSearchExtra", flightSearchBase);
        // The price extra is written only when a price is given, so the receiver sees no extra at
        // all rather than a null one.
        if (originalPrice != null) {
            intent.putExtra("originalPriceExtra", originalPrice);
        }
        return intent;
    }
    
    /**
     * Reuses the configuration and search extra names but adds the availability and both choices,
     * so the list screen can open with a specific option already selected; the choices may be
     * null.
     */
    public static void startWithDetails(Context context, CurrentConfiguration currentConfiguration, FlightSearch flightSearch, BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {
        Intent intent = new Intent(context, FlightListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("flightSearchExtra", flightSearch);
        intent.putExtra("singleFlightAvailability", flightAvailabilityBase);
        intent.putExtra("singleFlightAvailabilityOutboundChoice", outboundChoice);
        intent.putExtra("singleFlightAvailabilityInboundChoice", inboundChoice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            FlightListFragment flightListFragment = new FlightListFragment();
            // All intent extras, including the optional price and availability ones, reach the
            // fragment unchanged as its arguments.
            flightListFragment.setArguments(getIntent().getExtras());
            addFragment(flightListFragment, R.id.fragmentContainer, false);
        }
        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_FLIGHT;
    }
    
    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height-change notifications are only requested on screens smaller than seven inches.
        return ScreenUtils.isLessThan7Inches();        
    }
    
    @Override
    protected int getRootViewId() {
        return R.id.fragmentContainer;
    }
    
    @Override
    protected void onRootViewHeightChanged(int height) {
        // The lookup uses the class's simple name as the tag, so it finds the dialog only if it
        // was shown under that tag.
        DialogFragment fragment = (DialogFragment)getSupportFragmentManager().findFragmentByTag(ReSearchFlightCitiesDialogFragment.class.getSimpleName());
        if (fragment != null && fragment.getDialog() != null){
            WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
            // Centering and zeroing the vertical offset keeps the dialog in the middle of the
            // changed root height, for example when the window is resized while the dialog is
            // open.
            params.gravity = Gravity.CENTER;
            params.y = 0;
            fragment.getDialog().getWindow().setAttributes(params);
        }
    }
        
}
