/*
 * Builds a content id by joining site, PA, origin and destination with underscores; for example,
 * AR, BUE and MIA give AR_PA_BUE_MIA, and a null part is appended as null.
 */
package com.ixnerex.packages.analytics.adjust;

public class PackagesAdjustUtils {

	private static final String PRODUCT = "PA";

	public static String getPackagesContentIds(String site, String srcIata, String dstIata) {
		StringBuilder contentId = new StringBuilder();
		contentId.append(site)
				.append("_")
				.append(PRODUCT)
				.append("_")
				.append(srcIata)
				.append("_")
				.append(dstIata);

		return contentId.toString();
	}
}
