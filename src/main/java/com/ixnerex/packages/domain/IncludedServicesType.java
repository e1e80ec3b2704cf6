/*
 * Enumerates the kinds of service a package can include, and pairs each kind with a small gray
 * drawable and a large white drawable. Incoming names map to a constant through findByName, which
 * falls back to GENERIC. showInCluster tells whether a kind is shown in a cluster: it returns true
 * by default, and HOTEL and FLIGHT override it to return false.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.R;

public enum IncludedServicesType {

    /**
     * HOTEL and FLIGHT use constant-specific bodies to override showInCluster, and every other
     * constant inherits the default of true.
     */
    HOTEL(R.drawable.pkg_hotel_small_gray, R.drawable.pkg_hotel_large_white) {

        @Override
        public boolean showInCluster() {
            return false;
        }
    },
    FLIGHT(R.drawable.pkg_flight_small_gray, R.drawable.pkg_flight_large_white) {

        @Override
        public boolean showInCluster() {
            return false;
        }
    },
    CAR_RENT(R.drawable.pkg_carrent_small_gray, R.drawable.pkg_carrent_large_white),
    ATTRACTIONS(R.drawable.pkg_atractions_small_gray, R.drawable.pkg_atractions_large_white),
    SIGHTSEEING(R.drawable.pkg_sightseeing_small_gray, R.drawable.pkg_sightseeing_large_white),
    TRAVEL_ASSISTANCE(R.drawable.pkg_assistance_small_gray, R.drawable.pkg_assistance_large_white),
    TRANSFER(R.drawable.pkg_transfer_small_gray, R.drawable.pkg_transfer_large_white),
    /**
     * Uses the same two icons as TRANSFER, so the two kinds look identical on screen.
     */
    TRANSFER_BETWEEN_CITIES(R.drawable.pkg_transfer_small_gray, R.drawable.pkg_transfer_large_white),
    CANCEL_INSURANCE(R.drawable.pkg_assurance_small_gray, R.drawable.pkg_assurance_large_white),
    SKI_GEAR(R.drawable.pkg_skigear_small_gray, R.drawable.pkg_skigear_large_white),
    SKI_PASSES(R.drawable.pkg_ski_small_gray, R.drawable.pkg_ski_large_white),
    MEAL_AND_TASTING(R.drawable.pkg_meal_small_gray, R.drawable.pkg_meal_large_white),
    DISNEY_TICKET(R.drawable.pkg_disney_small_gray, R.drawable.pkg_disney_large_white),
    UNIVERSAL_TICKET(R.drawable.pkg_universal_small_gray, R.drawable.pkg_universal_large_white),
    GENERIC(R.drawable.pkg_generic_small_gray, R.drawable.pkg_generic_large_white);

    /**
     * Compares names case-insensitively, so "car_rent" returns CAR_RENT. A null or unknown name
     * matches no constant and yields GENERIC, so the result is never null.
     */
    public static IncludedServicesType findByName(String name) {
        IncludedServicesType includedServicesType = GENERIC;
        for (IncludedServicesType each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                includedServicesType = each;
                break;
            }
        }
        return includedServicesType;
    }

    private int smallImageResourceId;
    private int largeImageResourceId;

    private IncludedServicesType(int smallImageResourceId, int largeImageResourceId) {
        this.smallImageResourceId = smallImageResourceId;
        this.largeImageResourceId = largeImageResourceId;
    }

    public int getSmallImageResourceId() {
        return smallImageResourceId;
    }

    public int getLargeImageResourceId() {
        return largeImageResourceId;
    }

    public boolean showInCluster() {
        return true;
    }
}
