/*
 * Resolves Android resource ids from "type/prefix+name" strings through Resources.getIdentifier in
 * the application's package. Every result is cached per instance, including 0 for names that are
 * not found, so repeated names skip the reflective lookup.
 */
package com.ixnerex.core.util;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class CoreResourcesLocator {
	
	private static final String DRAWABLE_PREFIX = "drawable/";
	
	private static final String AIRLINE_ICON_PREFIX = DRAWABLE_PREFIX + "flg_ag_";
	private static final String FLAG_LOOKUP_PREFIX = DRAWABLE_PREFIX + "flag_";
	private static final String STRING_LOOKUP_PREFIX = "string/";
	
	protected Map<String, Integer> resourcesCache = new HashMap<String, Integer>();
	
	protected int lookup(String prefix, String lookupString) {
		String lookup = prefix + lookupString;
		int lookupId;
		if (resourcesCache.containsKey(lookup)) {
			lookupId = resourcesCache.get(lookup);
		} else {
			// A null default type works because the type is already part of the name before the
			// slash.
			lookupId = AbstractApplication.get().getResources().getIdentifier(lookup, null, AndroidUtils.getApplicationId());
			resourcesCache.put(lookup, lookupId);
		}
		return lookupId;
	}
	
	public int getStringResourceId(String string) {
		return lookup(STRING_LOOKUP_PREFIX, string);
	}
	
	public int getFlagResourceId(String flagCode) {
		// Resource names are lowercase, so "AR" looks up drawable/flag_ar.
		return lookup(FLAG_LOOKUP_PREFIX, flagCode.toLowerCase());
	}
	
	public int getFlagResourceIdOrDefault(String flagCode) {
		int resourceId = getFlagResourceId(flagCode);
		// Missing flags resolve to 0 and fall back to drawable/flag_default.
		if (resourceId <= 0) {
			resourceId = lookup(FLAG_LOOKUP_PREFIX, "default");
		}
		return resourceId;
	}
	
	public int getAirlineIconId(String airlineIconCode) {
		int airlineIconId = 0;
		if (airlineIconCode != null) {
			// The code "XY" looks up drawable/flg_ag_xylogo. A null code returns 0 without any
			// lookup.
			airlineIconId = lookup(AIRLINE_ICON_PREFIX, airlineIconCode.toLowerCase() + "logo");
		}
		return airlineIconId;
	}
	
	public int getAirlineIconIdWithDefault(String airlineIconCode) {
		int airlineIconId = getAirlineIconId(airlineIconCode);
		if (airlineIconId == 0) {
			// A missing airline icon falls back to the bundled multiple-airlines drawable.
			airlineIconId = R.drawable.icon_multiple_airlines;
		}
		return airlineIconId;
	}
	
	public Integer getDrawableResourceId(String name) {
		return lookup(DRAWABLE_PREFIX, name.toLowerCase());
	}
}
