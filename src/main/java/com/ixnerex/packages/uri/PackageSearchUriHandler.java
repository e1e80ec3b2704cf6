/*
 * Turns a deep-link URI whose path starts with one of the package prefixes into a PackageSearch2,
 * then into an intent for the matching screen. verifyProductType accepts the URI only while the
 * package product is enabled in the current configuration. parseParameters reads the destination,
 * and optionally the origin, from the path segments, and gives every search a default check-in
 * date. createStartIntent opens the results list when parsing produced a search, and the empty
 * search form when it returned null.
 */
package com.ixnerex.packages.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
import com.ixnerex.packages.ui.PackagesListActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class PackageSearchUriHandler extends PathPrefixUriHandler<PackageSearch2> {

	/**
	 * The order matters: PackagesUriGenerator uses index 1 for Brazil and index 0 for every other
	 * country.
	 */
	public static final String[] PATH_SEARCH_PACKAGE = new String[] { "paquetes", "pacotes" };
	public static final String SEM = "sem";

	@Override
	protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		return currentConfiguration.isProductEnabled(ProductType.PACKAGE);
	}

	@Override
	protected PackageSearch2 parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		PackageSearch2 packageSearch = null;
		List<String> segments = uri.getPathSegments();
		// A path holding only the prefix, such as "/paquetes", has one segment, so parsing returns
		// null and the search form opens instead of a list.
		if (segments.size() > 1) {
			packageSearch = new PackageSearch2(currentConfiguration, PackageSearchType.NORMAL_SEARCH_FROM_URL);

			// contains() matches "sem" in any segment, not only right after the prefix.
			boolean hasOrigin = segments.contains(SEM);
			if (hasOrigin) {
				// For "/pacotes/sem/POA/RIO" the segments are [pacotes, sem, POA, RIO], giving
				// origin POA and destination RIO; with "sem" but fewer than four segments, the
				// search is returned with neither id set.
				if (segments.size() > 3) {
					packageSearch.setFromId(segments.get(2).toUpperCase());
					packageSearch.setDestinationId(segments.get(3).toUpperCase());
				}
			} else {
				// For "/paquetes/mia" the destination becomes MIA; no origin is set.
				packageSearch.setDestinationId(segments.get(1).toUpperCase());
			}
			// The URI carries no dates, so the check-in is always set to one month ahead.
			packageSearch.setCheckin(DateUtils.oneMonthInFuture());
		}

		return packageSearch;
	}

	@Override
	public String[] getPathPrefixes() {
		return PATH_SEARCH_PACKAGE;
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch2) {
		if (packageSearch2 == null) {
			return PackagesSearchActivity.getStartIntent(context, currentConfiguration);
		}
		return PackagesListActivity.getStartIntent(context, currentConfiguration, packageSearch2);
	}
}
