/*
 * Shows a bus leg using the base itinerary view's layout binding and build flow. Every hook reads
 * the leg's first segment instead of the leg's own cities and dates. A leg with an empty segment
 * list makes get(0) throw IndexOutOfBoundsException. For a leg with several segments, the
 * destination shown is the first segment's destination.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;
import com.ixnerex.packages.domain.flight.Segment;
import com.jdroid.java.date.DateUtils;

public class PackageBusItineraryView extends PackageBaseItineraryView {

    
    public PackageBusItineraryView(Context context, ViewGroup parent) {
        super(context, parent);
    }
    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getResourceId()
     */
    @Override
    protected int getResourceId() {
        return R.layout.pkg_itinerary_bus_row;
    }
    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getFromCode(com.ixnerex.packages.domain.Leg)
     */
    @Override
    protected String getFromCode(Leg leg) {
    	Segment firstSegment = leg.getSegments().get(0);
    	return firstSegment.getFromCode();
    }
    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getFromName(com.ixnerex.packages.domain.Leg)
     */
    @Override
    protected String getFromName(final Leg leg) {
    	Segment firstSegment = leg.getSegments().get(0);
    	// The origin name comes from the segment's description text, not from a city name.
    	return firstSegment.getFromDescription();
    }

    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getToCode(com.ixnerex.packages.domain.Leg)
     */
    @Override
    protected String getToCode(Leg leg) {
    	Segment firstSegment = leg.getSegments().get(0);
    	return firstSegment.getToCode();
    }
    
    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getToName(com.ixnerex.packages.domain.Leg)
     */
    @Override
    protected String getToName(Leg leg) {
    	Segment firstSegment = leg.getSegments().get(0);
    	// Like the origin, the destination is read from the first segment only.
    	return firstSegment.getToDescription();
    }

    /**
     * @see com.ixnerex.packages.ui.PackageBaseItineraryView#getDeparture(com.ixnerex.packages.domain.Leg)
     */
    @Override
    protected String getDeparture(Leg leg) {
    	Segment firstSegment = leg.getSegments().get(0);
    	// The segment's departure date-time is shown with the same date pattern the base class
    	// uses for a leg.
    	return DateUtils.format(firstSegment.getDepartureDateTime(), "dd MMM yyyy", true);
    }
}
