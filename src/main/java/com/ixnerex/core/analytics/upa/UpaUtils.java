/*
 * Builds the query-parameter maps sent with UPA requests. buildCommonsParameters collects the
 * tracker id, country, flow type, product id, device, OS, app version and language, plus an ip
 * entry outside production. buildOpenAppParameters starts from that map, using the event-selection
 * flow with product home, and adds the open-app details on top. The open-app id sits in a static
 * field shared by every open-app event until refreshNewOpenAppId clears it. The tracker id can
 * come from a blocking service call, so building either map must happen off the main thread.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.EmulatorUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Maps;

import java.util.Map;
import java.util.UUID;

public class UpaUtils {

	private static final String PRODUCT_ID = "pr";
	private static final String FLOW_TYPE = "fl";

	private static final String ID = "id";
	private static final String COUNTRY_CODE = "cc";
	private static final String LANGUAGE = "lan";

	private static final String DOMAIN_NAME_VALUE = "appmobile";
	private static final String PARAMETER_DOMAIN_NAME = "dn";
	private static final String PARAMETER_DEVICE_TYPE = "dtype";
	private static final String PARAMETER_DEVICE_BRAND_NAME = "dbr";
	private static final String PARAMETER_DEVICE_MODEL = "dmdl";
	private static final String PARAMETER_DEVICE_OS = "dos";
	private static final String PARAMETER_DEVICE_OS_VERSION = "dosv";
	private static final String PARAMETER_APP_VERSION = "appv";
	private static final String DEVICE_OS = "Android";

	private static final String IP = "ip";
	private static final String EVENTTYPE = "eventtype";
	private static final String EVENT = "event";
	public static final String UPA_EVENT = "upa_event";
	private static final String DEVICE_ID = "deviceid";
	private static final String PARAMETER_URL = "url";
	private static final String PARAMETER_TRACKEAME_URL = "trackeame_url";
	private static final String OPEN_APP_ID = "openappid";
	private static final String INSTALLATION_SOURCE = "installSrc";
	private static final String APP_INSTALLATION_DATE = "appInstDate";
	private static final String IS_EMULATOR = "isEmu";

	/**
	 * Null until first needed. refreshNewOpenAppId clears it so that the next open-app event
	 * generates a new id.
	 */
	private static String OPEN_APP_ID_VALUE;

	public static Map<String, String> buildOpenAppParameters(String countryId, String openAppUrl, boolean isAdjust) {
		Map<String, String> commonParameters = buildCommonsParameters(countryId, "event-selection", "home");
		// The same filter value goes under upa_event when the map is for Adjust and under event
		// otherwise. For example, isAdjust false yields event=filter.
		if (isAdjust) {
			commonParameters.put(UPA_EVENT, "filter");
		} else {
			commonParameters.put(EVENT, "filter");
		}
		commonParameters.put(EVENTTYPE, "OpenApp");
		commonParameters.put(DEVICE_ID, AndroidUtils.getDeviceUUID());
		// A blank or null URL is left out of the map rather than sent empty.
		if (StringUtils.isNotBlank(openAppUrl)) {
			commonParameters.put(PARAMETER_URL, openAppUrl);
		}
		String trackeameUrl = UpaContext.get().getUpaUrl();
		// Put even when no UPA URL has been saved; the map then holds null for this key.
		commonParameters.put(PARAMETER_TRACKEAME_URL, trackeameUrl);
		commonParameters.put(OPEN_APP_ID, getOpenAppId());
		String installationSource = SharedPreferencesUtils.loadPreference("installationSource");
		// Installation source and timestamp are optional. Each key appears only when its
		// preference exists, and the timestamp is sent as the decimal string of its long value.
		if (installationSource != null) {
			commonParameters.put(INSTALLATION_SOURCE, installationSource);
		}
		Long installationDate = SharedPreferencesUtils.loadPreferenceAsLong("installationTimestamp");
		if (installationDate != null) {
			commonParameters.put(APP_INSTALLATION_DATE, String.valueOf(installationDate));
		}
		commonParameters.put(IS_EMULATOR, EmulatorUtils.isEmulator().toString());

		return commonParameters;
	}

	public static Map<String, String> buildCommonsParameters(String countryId, String flowType, String flowId) {

		Map<String, String> commonParameters = Maps.newHashMap();
		commonParameters.put(ID, UpaContext.get().getUpaTrackerId());
		commonParameters.put(COUNTRY_CODE, countryId);
		commonParameters.put(FLOW_TYPE, flowType);
		commonParameters.put(PRODUCT_ID, flowId);

		commonParameters.put(PARAMETER_DOMAIN_NAME, DOMAIN_NAME_VALUE);
		// A screen of seven inches or larger reports TABLET; any other screen reports SMARTPHONE.
		commonParameters.put(PARAMETER_DEVICE_TYPE, ScreenUtils.is7InchesOrLarger() ? "TABLET" : "SMARTPHONE");

		commonParameters.put(PARAMETER_DEVICE_BRAND_NAME, AndroidUtils.getDeviceManufacturer());
		commonParameters.put(PARAMETER_DEVICE_MODEL, AndroidUtils.getDeviceModel());
		commonParameters.put(PARAMETER_DEVICE_OS, DEVICE_OS);
		commonParameters.put(PARAMETER_DEVICE_OS_VERSION, String.valueOf(AndroidUtils.getPlatformVersion()));
		commonParameters.put(PARAMETER_APP_VERSION, AndroidUtils.getVersionName());

		// The language is upper-cased, so es is sent as ES.
		commonParameters.put(LANGUAGE, CoreAndroidApplication.get().getLanguage().toUpperCase());	
		addIp(commonParameters);

		return commonParameters;
	}

	/**
	 * Synchronized so that two open-app events racing on first use get the same id instead of
	 * generating two.
	 */
	private static synchronized String getOpenAppId() {
		if (OPEN_APP_ID_VALUE == null) {
			OPEN_APP_ID_VALUE = generateNewOpenAppId();
		}
		return OPEN_APP_ID_VALUE;
	}

	public static void refreshNewOpenAppId() {
		OPEN_APP_ID_VALUE = null;
	}
	
	private static String generateNewOpenAppId(){
		String appOpenId = null;
		try {
			appOpenId = UUID.randomUUID().toString();
		} catch (Exception e) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Could not generate the ID for the UPA and Adjust openapp event");
		}
		return appOpenId;
	}

	private static void addIp(Map<String, String> queryParameters) {
		// Only non-production environments get the ip parameter, which is set to a fixed literal.
		if (!CoreAndroidApplication.get().getAppContext().isProductionEnvironment()) {
			queryParameters.put(IP, "203.0.113.38");
		}

	}

}
