/*
 * Finds string resource ids for luggage texts by adding the "kit" prefix to the capitalized text
 * name.
 */
package com.ixnerex.travelkit.Util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreResourcesLocator;

public class TravelKitResouceLocator extends CoreResourcesLocator {

    private static final String KIT_PREFIX = "kit";

    public int getMyLuggageStringResourceId(String textName) {
        // A null or empty name skips the lookup and returns 0, which Android never uses as a valid
        // resource id.
        if (StringUtils.isNotEmpty(textName)) {
            return getStringResourceId(KIT_PREFIX + StringUtils.capitalizeWords(textName));
        }
        return 0;
    }

}
