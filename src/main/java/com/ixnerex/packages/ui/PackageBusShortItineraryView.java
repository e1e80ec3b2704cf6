/*
 * A bus itinerary view that keeps all the bus data hooks and only swaps in the short row layout.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.packages.R;

public class PackageBusShortItineraryView extends PackageBusItineraryView {

    public PackageBusShortItineraryView(Context context, ViewGroup parent) {
        super(context, parent);
    }
    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getResourceId()
     */
    @Override
    protected int getResourceId() {
        // This is read during the base constructor, which decides which layout is inflated.
        return R.layout.pkg_itinerary_bus_short_row;
    }
}
