package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

/**
 * Base {@link UriHandler} which verifies the product type before parsing the parameters of the {@link Uri}.
 * 
 * @param <T> The type of the parameters parsed from the {@link Uri}.
 */
public abstract class AbstractUriHandler<T> implements UriHandler {
	
	/**
	 * Default pattern for dates carried in deep link parameters, for example "2015-03-20";
	 * subclasses can switch it by overriding getUriDateFormat.
	 */
	protected static final String URI_DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
		Intent startIntent = null;
		// The product check always runs first, so parseParameters is only called for a URI whose
		// product is supported; an unsupported one never gets parsed.
		if (!verifyProductType(currentConfiguration, uri)) {
			// An unsupported product falls back to the default intent, which is the home screen
			// unless a subclass overrides createDefaultIntent.
			startIntent = createDefaultIntent(context, currentConfiguration);
		} else {
			T parameters = parseParameters(currentConfiguration, uri);
			startIntent = createStartIntent(context, currentConfiguration, parameters);
		}
		return startIntent;
	}
	
	/**
	 * Creates an {@link Intent} to be used as default when the product type of the {@link Uri} is not supported.
	 * 
	 * @param context to use.
	 * @param currentConfiguration The current configuration.
	 * @return The default {@link Intent}.
	 */
	protected Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration) {
		return CoreAndroidApplication.get().createHomeActivityIntent(context, currentConfiguration);
	}
	
	/**
	 * Creates the desired {@link Intent} to be started according to the parsed parameters.
	 * 
	 * @param context to use.
	 * @param currentConfiguration The current configuration.
	 * @param parameters parsed from the {@link Uri}.
	 * @return The {@link Intent} to be started.
	 */
	protected abstract Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, T parameters);
	
	/**
	 * Parses the parameters of the given {@link Uri}.
	 * 
	 * @param currentConfiguration The current configuration.
	 * @param uri to be parsed.
	 * @return The parsed parameters.
	 */
	protected abstract T parseParameters(CurrentConfiguration currentConfiguration, Uri uri);
	
	/**
	 * Checks if the product of the {@link Uri} is supported in the current configuration.
	 * 
	 * @param currentConfiguration The current configuration.
	 * @param uri to be parsed.
	 * @return <code>true</code>, if is supported, otherwise <code>false</code>.
	 */
	protected abstract boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri);
	
	/**
	 * Parses with getUriDateFormat rather than the constant, so a subclass override of the format
	 * applies here too.
	 */
	protected Date parseDate(String stringDate) {
		return DateUtils.parse(stringDate, getUriDateFormat());
	}
	
	protected String getUriDateFormat() {
		return URI_DATE_FORMAT;
	}
}
