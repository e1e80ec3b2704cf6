package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Defines an interface for a component which handles URIs according to our custom schema of deep linking.
 */
public interface UriHandler {
	
	/**
	 * Verifies if the current {@link UriHandler} is able to process the received {@link Uri}.
	 * 
	 * @param uri to be processed.
	 * @return <code>true</code>, if is able to process the {@link Uri}, otherwise <code>false</code>.
	 */
	public boolean matches(Uri uri);
	
	/**
	 * Creates the {@link Intent} needed to process the {@link Uri}.
	 * 
	 * @param context to use.
	 * @param currentConfiguration the user is browsing.
	 * @param uri to be processed.
	 * @return The {@link Intent} needed to process the {@link Uri}.
	 */
	public Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri);
}
