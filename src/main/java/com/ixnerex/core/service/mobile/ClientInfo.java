/*
 * Holds device, operating system, app and carrier details for the mobile API. The details are read
 * once when an instance is created and are exposed only through getters. MobileApiHeadersAppender
 * marshals an instance to JSON for the X-clientInfo header, so the field names and values make up
 * that header's content.
 */
package com.ixnerex.core.service.mobile;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;

public class ClientInfo {
	
	/**
	 * Field initializers run before the constructor body, so these three values are read first; a
	 * screen of 7 inches or more is reported as TABLET and anything smaller as PHONE.
	 */
	private final String deviceType = ScreenUtils.is7InchesOrLarger() ? "TABLET" : "PHONE";
	private final String deviceBrandName = AndroidUtils.getDeviceManufacturer();
	private final String deviceModelName = AndroidUtils.getDeviceModel();
	private final String deviceOsName;
	private final String deviceOsVersion;
	private final String deviceOsVersionCode;
	private final String appVersion;
	private final String appVersionCode;
	private final String phoneCarrier;
	private final Integer deviceMCC;
	private final Integer deviceMNC;
	
	
	public ClientInfo() {
		this.deviceOsName = "Android";
		this.deviceOsVersion = AndroidUtils.getPlatformVersion();
		// The API level and version code are converted to strings so the JSON holds them as text
		// rather than numbers.
		this.deviceOsVersionCode = AndroidUtils.getApiLevel().toString();
		this.appVersion = AndroidUtils.getVersionName();
		this.appVersionCode = AndroidUtils.getVersionCode().toString();
		this.phoneCarrier = AndroidUtils.getSimOperatorName();
		this.deviceMCC = AndroidUtils.getMCC();
		this.deviceMNC = AndroidUtils.getMNC();
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public String getDeviceBrandName() {
		return deviceBrandName;
	}
	
	public String getDeviceModelName() {
		return deviceModelName;
	}
	
	public String getDeviceOsVersion() {
		return deviceOsVersion;
	}
	
	public String getDeviceOsVersionCode() {
		return deviceOsVersionCode;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public String getAppVersionCode() {
		return appVersionCode;
	}
	
	public String getDeviceOsName() {
		return deviceOsName;
	}
	
	public String getPhoneCarrier() {
		return phoneCarrier;
	}
	
	public Integer getDeviceMCC() {
		return deviceMCC;
	}
	
	public Integer getDeviceMNC() {
		return deviceMNC;
	}
	
}
