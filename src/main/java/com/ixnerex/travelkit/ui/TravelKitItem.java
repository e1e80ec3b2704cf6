/*
 * Enumerates the travel kit menu entries, each pairing a string resource and an icon resource with
 * the screen it opens. Every constant overrides onItemSelected to start its own activity with the
 * current configuration. isUnderMaintenance decides whether the adapter disables an entry, and
 * getItems gives the adapter all constants in declaration order.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.areacode.AreaCodeConverterActivity;
import com.ixnerex.travelkit.ui.currencyconverter.CurrencyConverterActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerSearchActivity;
import com.ixnerex.travelkit.ui.myluggage.MyLuggageActivity;
import com.ixnerex.travelkit.ui.sizeconverter.SizeConverterActivity;
import com.ixnerex.travelkit.ui.unitconverter.UnitConverterActivity;

import java.util.ArrayList;
import java.util.List;

public enum TravelKitItem {

    /**
     * The only constant tied to a product: it is under maintenance when the list contains
     * ProductType.FLIGHT, and a null list counts as not under maintenance.
     */
    FLIGHT_TRACKER(R.string.kitFlightTracker, R.drawable.kit_selector_flight_tracker) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            FlightTrackerSearchActivity.start(context, currentConfiguration);
        }
        
        @Override
        public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
            return underMaintenanceProducts != null && underMaintenanceProducts.contains(ProductType.FLIGHT);
        }
    },
    /**
     * This constant and the ones after it keep the default isUnderMaintenance, so they stay
     * enabled whatever the maintenance list holds.
     */
    CURRENCY_CONVERTER(R.string.kitCurrencyConverter, R.drawable.kit_selector_converter) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            CurrencyConverterActivity.start(context, currentConfiguration);
        }
    },
    AREA_CODES_CONVERTER(R.string.kitAreaCodeConverter, R.drawable.kit_selector_area_code) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            AreaCodeConverterActivity.start(context, currentConfiguration);
        }
    },
    UNIT_CONVERTER(R.string.kitUnitConverter, R.drawable.kit_selector_unit_converter) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            UnitConverterActivity.start(context, currentConfiguration);
        }
    },
    SIZE_CONVERTER(R.string.kitSizeConverter, R.drawable.kit_selector_size_convertor) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            SizeConverterActivity.start(context, currentConfiguration);
        }
    },
    MY_LUGGAGE(R.string.kitMyLuggage, R.drawable.kit_selector_myluggage) {
        @Override
        public void onItemSelected(final Context context, final CurrentConfiguration currentConfiguration) {
            MyLuggageActivity.start(context, currentConfiguration);
        }
    };

    private int nameResId;
    private int iconResId;

    private TravelKitItem(final int nameResId, final int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Abstract, so every constant has to supply the screen it opens.
     */
    public abstract void onItemSelected(Context context, CurrentConfiguration currentConfiguration);

    /**
     * Builds a new ArrayList on each call, so a caller can change the returned list without
     * affecting other callers.
     */
    public static List<TravelKitItem> getItems() {
        List<TravelKitItem> items = new ArrayList<TravelKitItem>();
        for (TravelKitItem travelKitItem : TravelKitItem.values()) {
            items.add(travelKitItem);
        }
        return items;
    }
    
    /**
     * Default for the constants with no override: never under maintenance, whatever the argument
     * holds, including null.
     */
    public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
        return false;
    }
}
