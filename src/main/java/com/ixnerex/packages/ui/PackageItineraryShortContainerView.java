/*
 * Keeps the parent's walk over the legs and its undefined-leg handling, but overrides both factory
 * methods. Each flight leg therefore gets a PackageFlightShortItineraryView and each transfer leg
 * a PackageBusShortItineraryView.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PackageItineraryShortContainerView extends PackageItineraryContainerView {

    public PackageItineraryShortContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackageItineraryShortContainerView(Context context) {
        super(context);
    }

    public PackageItineraryShortContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected PackageFlightItineraryView getPackageFlightItineraryView() {
        return new PackageFlightShortItineraryView(getContext(), this);
    }

    @Override
    protected PackageBusItineraryView getPackageBusItineraryView() {
        return new PackageBusShortItineraryView(getContext(), this);
    }

}
