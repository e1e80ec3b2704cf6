package com.ixnerex.core.uri;

import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

/**
 * Matches a URI whose leading path segments equal any of the configured prefixes, comparing each
 * segment without regard to case.
 */
public abstract class PathPrefixUriHandler<T> extends AbstractUriHandler<T> {
	
	/**
	 * @see UriHandler#matches(Uri)
	 */
	@Override
	public boolean matches(Uri uri) {
		
		List<String> segmentPath = uri.getPathSegments();
		// The first prefix that matches wins; with no prefixes this always returns false.
		for (String pathPrefix : getPathPrefixes()) {
			if (matches(pathPrefix, segmentPath)) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean matches(String pathPrefix, List<String> segmentPath) {
		
		// A prefix such as "hotels/search" becomes two segments and matches "/Hotels/search/123",
		// because only the leading segments are compared and extra segments are allowed.
		String[] pathPrefixSegments = pathPrefix.split("/");
		int pathPrefixSegmentsSize = pathPrefixSegments.length;
		// A URI with fewer segments than the prefix can never match.
		if (segmentPath.size() >= pathPrefixSegmentsSize) {
			for (int i = 0; i < pathPrefixSegmentsSize; i++) {
				if (!StringUtils.equalsIgnoreCase(pathPrefixSegments[i], segmentPath.get(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @return The path prefixes which will be looked for to check if the {@link PathPrefixUriHandler} matches the
	 *         desired {@link Uri}.
	 */
	public abstract String[] getPathPrefixes();
}
