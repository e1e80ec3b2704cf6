/*
 * Prefixes a count to a lowercased singular or plural resource string.
 */
package com.ixnerex.core.util;

import android.content.Context;

public class ResourceUtils {

	public static String getPluralString(Context context, int quantity, int textoSingularResouse, int textoPluralResouse) {
		String quantityStr = quantity + " ";
		// Only exactly 1 takes the singular text. The values 0, negatives and 2 or more all take
		// the plural text.
		if (quantity == 1) {
			quantityStr += context.getString(textoSingularResouse).toLowerCase();
		} else {
			quantityStr += context.getString(textoPluralResouse).toLowerCase();
		}
		return quantityStr;
	}

}
