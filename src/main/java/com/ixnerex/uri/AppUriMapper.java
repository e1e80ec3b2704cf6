/*
 * Turns an incoming web or deep-link Uri into an Intent and starts it. The Uri is offered to the
 * injected handlers in list order, and the first one whose matches accepts it builds the Intent.
 * Any Uri no handler claims, and any failure on the way, falls back to the home activity intent.
 * Before starting, the Intent is tagged as coming from an http(s) URL or from another scheme, and
 * the open is reported to analytics with the target activity's simple name.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.core.uri.UriMapper;
import com.jdroid.java.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

public class AppUriMapper implements UriMapper {

	private static final Logger LOG = LoggerUtils.getLogger(AppUriMapper.class);
	/**
	 * Bare site addresses that matchUrlWithoutPath accepts as valid even though no handler claims
	 * them.
	 */
	private String[] acceptedUrls = new String[] { "http://mobile.site-one.example", "https://mobile.site-one.example",
		"http://mobile.site-two.example", "https://mobile.site-two.example" };
	/**
	 * Order matters here, because getUriHandler returns the first handler that matches.
	 */
	private List<UriHandler> uriHandlers;

	public AppUriMapper(List<UriHandler> uriHandlers) {
		this.uriHandlers = uriHandlers;
	}

	@Override
	public void startActivityFromUri(Context context, CurrentConfiguration currentConfiguration, @NonNull Uri uri) {
		Intent intent = getIntentFromUri(context, currentConfiguration, uri);
		// Both http and https schemes start with "http", so either counts as URL, and any other
		// scheme counts as a deep link.
		AppLoadingSource appLoadingSource = uri.getScheme().startsWith("http") ? AppLoadingSource.URL : AppLoadingSource.DEEPLINK;
		appLoadingSource.flagIntent(intent);

		// Only the text after the last dot is kept for analytics, so ".home.HomeActivity" is
		// reported as "HomeActivity" and a name without dots is kept as is.
		String activityName = intent.getComponent().getShortClassName();
		int lastDotIndex = activityName.lastIndexOf('.');
		if (lastDotIndex != -1) {
			activityName = activityName.substring(lastDotIndex + 1);
		}

		AppLibApplication.get().getAnalyticsSender().trackUriOpen(uri, appLoadingSource.getName(), activityName);

		context.startActivity(intent);
	}

	@Override
	public Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, String uriString) {
		try {
			Intent intent;
			// A null string skips parsing and goes straight to the home intent.
			if (uriString != null) {
				intent = getIntentFromUri(context, currentConfiguration, Uri.parse(uriString));
			} else {
				intent = createDefaultIntent(context, currentConfiguration);
			}
			return intent;
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uriString, e);
			return createDefaultIntent(context, currentConfiguration);
		}
	}

	private Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
		try {
			Intent intent;
			boolean isUriValid = false;
			UriHandler uriHandler = null;

			// A null Uri stays invalid and gets the home intent with a null extra.
			if (uri != null) {
				uriHandler = getUriHandler(uri);
				if (uriHandler != null) {
					isUriValid = true;
					
				} else if (uri.toString().equals("despegar://search") || uri.toString().equals("despegar://search/") || uri.toString().startsWith("despegar://search/?")) {
					isUriValid = true;
				} else {
					isUriValid = matchUrlWithoutPath(uri);
				}
			}

			// Validity only decides how the Uri is logged. The intent below depends only on
			// whether a handler matched, so a search link or a bare site URL is logged as handled
			// but still opens home.
			if (!isUriValid) {
				AbstractApplication.get().getExceptionHandler().logWarningException("Error parsing Uri: " + uri);
			} else {
				LOG.debug("Handled Uri: " + uri);
			}

			if (uriHandler != null) {
				intent = uriHandler.getStartIntent(context, currentConfiguration, uri);
			} else {
				intent = createDefaultIntent(context, currentConfiguration);
			}
			// Every intent built here, the home fallback included, carries the original Uri under
			// appStartedUriExtra; the intent from the catch block does not.
			intent.putExtra("appStartedUriExtra", uri);
			return intent;
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uri, e);
			return createDefaultIntent(context, currentConfiguration);
		}

	}

	/**
	 * In case the user pastes the url without path.
	 */
	private boolean matchUrlWithoutPath(Uri uri) {
		for (String acceptedUrl : acceptedUrls) {
			if (acceptedUrl.startsWith(uri.toString()) && uri.getPathSegments().size() == 0) {
				return true;
			}
		}
		return false;
	}

	// TODO Performance -> The matchers should be stored in a Map by scheme
	private UriHandler getUriHandler(Uri uri) {
		for (UriHandler uriHandler : uriHandlers) {
			if (uriHandler.matches(uri)) {
				return uriHandler;
			}
		}
		return null;
	}

	/**
	 * Home activity intent used by every fallback path in this class.
	 */
	private static Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration) {
		return CoreAndroidApplication.get().createHomeActivityIntent(context, currentConfiguration);
	}
}
