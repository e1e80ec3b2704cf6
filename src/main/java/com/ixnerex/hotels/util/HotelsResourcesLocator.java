package com.ixnerex.hotels.util;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;

/**
 * Resolves amenity codes to drawable resource ids by name, lowercasing the code and adding a
 * prefix. For example, "WIFI" looks up "drawable/htl_ame_wifi" for lists. A result of 0 means not
 * found and logs a warning. The list variant then returns null, while the detail variant falls
 * back to the "default" amenity drawable.
 */
public class HotelsResourcesLocator extends CoreResourcesLocator {

    private static final String AMENITY_LOOKUP_PREFIX = "drawable/htl_amn_";

    private static final String AMENITY_FOR_LIST_LOOKUP_PREFIX = "drawable/htl_ame_";

    public Integer getAmenityForListResourceId(final String amenityCode) {
        Integer resourceId;
        // Lowercasing throws if amenityCode is null.
        final int lookup = lookup(AMENITY_FOR_LIST_LOOKUP_PREFIX, amenityCode.toLowerCase());
        if (lookup == 0) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing amenity image: " + amenityCode);
            resourceId = null;
        } else {
            resourceId = lookup;
        }

        return resourceId;
    }

    public int getAmenityResourceId(final String amenityCode) {
        int lookup = lookup(AMENITY_LOOKUP_PREFIX, amenityCode.toLowerCase());
        if (lookup == 0) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing amenity image: " + amenityCode);
            // The fallback lookup is not checked again, so 0 is still returned if the default
            // drawable is missing.
            lookup = lookup(AMENITY_LOOKUP_PREFIX, "default");
        }

        return lookup;
    }

}
