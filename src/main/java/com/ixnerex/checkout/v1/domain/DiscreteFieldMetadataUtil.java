/*
 * Maps a value to the first option of a discrete field whose key starts with the same letter,
 * ignoring case.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;

public class DiscreteFieldMetadataUtil {

	
	public static String getFirstOptionKeyFromInitial(String initial, IDiscreteFieldMetadata metadata) {
		if ((StringUtils.isNotBlank(initial)) && (metadata != null)) {
			String valueInitial = initial.substring(0, 1);
			for (AbstractOption option : metadata.getOptions()) {
				// For example, the initial "male" matches a key "M". Blank input, null metadata or
				// no match returns null.
				String optionInitial = option.getKey().substring(0, 1);
				if (valueInitial.equalsIgnoreCase(optionInitial)) {
					return option.getKey();
				}
			}
		}
		return null;
	}

}
