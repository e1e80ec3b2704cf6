/*
 * Appends a size segment, either a size label or a width-by-height pair, to an image name and logs
 * the result at debug level.
 */
package com.ixnerex.packages.util;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class PackageImageUtils {

	private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);

	private static final String IMAGE_URL_TEMPLATE = "##domain##/media/pictures/##name##";
	
	/**
	 * A null name comes back as null; otherwise "beach" with "big" gives "beach/big".
	 */
	public static String buildImageUrl(String imageName, String imageSize) {
		if (imageName != null) {
			imageName += "/" + imageSize;
			LOGGER.debug(imageName);
		}
		return imageName;
	}
	
	/**
	 * For example, "beach" with 200 and 100 gives "beach/200x100".
	 */
	public static String buildImageUrl(String imageName, int imageWidth, int imageHeight) {
		if (imageName != null) {
			imageName += "/" + imageWidth + "x" + imageHeight;
			LOGGER.debug(imageName);
		}
		return imageName;
	}
	
}
