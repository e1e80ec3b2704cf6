/*
 * Route of a package as a list of legs of mixed transport. The first air leg can be turned into a
 * flight Route.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.domain.flight.Route;

import java.io.Serializable;
import java.util.List;

public class PackageRoute implements Serializable {

    private static final long serialVersionUID = -8117581989839178345L;

    private List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }

    public void setLegs(List<Leg> legs) {
        this.legs = legs;
    }

    /**
     * Builds a Route from the air leg: the origin comes from its first segment, and the
     * destination is its arrival port. The leg's duration and segments are copied as well. Returns
     * null when there is no air leg.
     */
    public Route createRouteFrom() {
        Route flightRoute = null;
        Leg airLeg = getAirLeg();
        if (airLeg != null) {
            flightRoute = new Route();
            flightRoute.setFrom(airLeg.getSegments().get(0).getFrom());
            flightRoute.setTo(airLeg.getArrivalPort());
            flightRoute.setDuration(airLeg.getDuration());
            flightRoute.setSegments(airLeg.getSegments());
        }
        return flightRoute;
    }

    /**
     * Returns the first leg whose type is AIR, or null if there is none. legs must not be null.
     */
    public Leg getAirLeg() {
        Leg leg = null;
        for (Leg each : legs) {
            if (LegTransportationType.AIR.equals(each.getTransportationType())) {
                leg = each;
                break;
            }
        }
        return leg;
    }
}
