package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Defines an interface for a component which translates deep links into the screens of the app.
 */
public interface UriMapper {
	
	/**
	 * Retrieves the appropriate {@link Intent} to be started for the given deep link.
	 * 
	 * @param context to use.
	 * @param currentConfiguration the user is browsing.
	 * @param deepLink url to the page.
	 * @return The {@link Intent} to be started.
	 */
	public Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, String deepLink);
	
	/**
	 * Starts the appropriate screen for the given {@link Uri}.
	 * 
	 * @param context to use.
	 * @param currentConfiguration the user is browsing.
	 * @param url to be processed.
	 */
	public void startActivityFromUri(Context context, CurrentConfiguration currentConfiguration, @NonNull Uri url);
}
