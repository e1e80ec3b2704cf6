/*
 * Adjust tracker that overrides only the events it reports and leaves the rest as inherited
 * no-ops. It sends open-app and homepage events, forwards opened URIs and notification URLs to
 * Adjust, and mirrors activity resume and pause. Enablement and all SDK calls go through the
 * injected AppAdjustHelper.
 */
package com.ixnerex.analytics.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.AppLibApplication;
import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.upa.UpaUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Map;

public class AppAdjustTracker extends AppDefaultAnalyticsTracker {

	private AppAdjustHelper helper;
	
	
	public AppAdjustTracker(AppAdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
	
	@Override
	public void onApplicationCreateOnUiThread(Context context) {
		// The SDK is configured only after the superclass has handled application creation.
		super.onApplicationCreateOnUiThread(context);
		helper.initialize(context);
	}

	@Override
	public void trackAppLaunch(Uri startUri) {
		String country = AppLibApplication.get().getSite();
		
		// With a blank site no open-app event is sent at all.
		if(StringUtils.isNotBlank(country)){
			AdjustEvent adjustEvent = helper.createAdjustEvent(AdjustEventName.EVENT_OPEN_APP.getToken());
			// Every UPA open-app dimension becomes an Adjust parameter; a missing start URI is
			// passed on as null.
			Map<String, String> upaDimensions = UpaUtils.buildOpenAppParameters(country, startUri != null ? startUri.toString() : null, true);
			for (Map.Entry<String, String> entry : upaDimensions.entrySet()) {
				addParameter(adjustEvent, entry.getKey(), entry.getValue());
			}
			trackEvent(adjustEvent);
		}
	}
	
	@Override
	public void trackUriOpen(Uri uri, String uriType, String screenName) {
		helper.appWillOpenUrl(uri);
	}

	@Override
	public void trackNotificationOpened(String notificationName, String notificationOriginalUrl) {
		// A blank notification URL is skipped, so Uri.parse only sees non-blank text.
		if(StringUtils.isNotBlank(notificationOriginalUrl)){
			Uri uri = Uri.parse(notificationOriginalUrl);
			helper.appWillOpenUrl(uri);
		}
	}

	@Override
	public void trackHomeScreen(CurrentConfiguration currentConfiguration) {
		// The homepage event ignores the configuration argument and carries only the common
		// parameters the helper adds.
		AdjustEvent adjustEvent = helper.createAdjustEvent(AdjustEventName.EVENT_HOMEPAGE.getToken());
		trackEvent(adjustEvent);
	}
	
	@Override
	public void onActivityResume(Activity activity) {
		helper.onResume();
	}

	@Override
	public void onActivityPause(Activity activity) {
		helper.onPause();
	}

	private void addParameter(AdjustEvent adjustEvent, String key, String value) {
		helper.addParameter(adjustEvent, key, value);
	}
	
	private void trackEvent(AdjustEvent adjustEvent){
		helper.trackEvent(adjustEvent);
	}
}
