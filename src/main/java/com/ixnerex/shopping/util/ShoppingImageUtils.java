/*
 * Builds media image URLs by filling a template with the configured media domain and the
 * URL-encoded image name, then optionally appends a size segment such as "300x200". The deprecated
 * builders combine getBaseImageUrl with getUrlWithSize. A blank name yields null, which
 * getUrlWithSize passes through after logging a warning.
 */
package com.ixnerex.shopping.util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.utils.EncodingUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class ShoppingImageUtils {

	private static final String IMAGE_URL_TEMPLATE = "http://##domain##/media/pictures/##name##";
	private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);

	@Deprecated
	public static String buildImageUrl(String imageName, String size, CurrentConfiguration currentConfiguration) {
		return getUrlWithSize(getBaseImageUrl(imageName, currentConfiguration), size);
	}

	@Deprecated
	public static String buildImageUrl(final String imageName, final int width, final int height, CurrentConfiguration currentConfiguration) {
		// Width and height form a "WxH" segment, so 300 and 200 give "300x200".
		final String size = width + "x" + height;
		return buildImageUrl(imageName, size, currentConfiguration);
	}

	@Deprecated
	public static List<String> getPictureBaseUrls(List<String> images, CurrentConfiguration currentConfiguration) {
		List<String> imageUrls = new ArrayList<>();
		// Blank names are skipped instead of being kept as null entries, so the result can be
		// shorter than images.
		for (String image : images) {
			if (StringUtils.isNotBlank(image)) {
				imageUrls.add(getBaseImageUrl(image, currentConfiguration));
			}
		}
		return imageUrls;
	}

	/*
	 * Appends the size segment to the url; a blank url is returned as it is.
	 */
	public static String getUrlWithSize(String imageUrl, String size) {
		// For example, a url ending in the encoded image name with size "300x200" gains "/300x200"
		// at the end. A null or blank url is returned unchanged.
		if (StringUtils.isNotBlank(imageUrl)) {
			imageUrl = imageUrl + "/" + size;
			LOGGER.debug(imageUrl);
		} else {
			LOGGER.warn("No picture found");
		}
		return imageUrl;
	}

	public static String getUrlWithSize(final String imageUrl, final int width, final int height) {
		final String size = width + "x" + height;
		return getUrlWithSize(imageUrl, size);
	}

	/*
	 * This method returns the media server base url according to the current configuration
	 */
	@Deprecated
	private static String getBaseImageUrl(String imageName, CurrentConfiguration currentConfiguration) {
		// Starts as null, so a blank name returns null instead of a url whose name segment is
		// empty.
		String imageUrl = null;
		if (StringUtils.isNotBlank(imageName)) {
			imageUrl = IMAGE_URL_TEMPLATE.replace("##domain##", currentConfiguration.getDomain().getMediaContent()).replace("##name##", EncodingUtils.encodeURL(imageName));
		}
		return imageUrl;
	}

}
