/*
 * Application context that fixes every backend server to its PROD entry and answers feature,
 * maintenance, brand and ThreatMetrix questions. Feature and maintenance checks delegate to static
 * AppStatusService calls, brand and Facebook id come from build config values, and each server
 * getter passes the stored entry through getServer of the base class.
 */
package com.ixnerex.core;

import android.preference.PreferenceManager;

import com.ixnerex.MobileApiServer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.DefaultApplicationContext;
import com.ixnerex.core.api.ApiServer;
import com.ixnerex.core.api.MobileCrossApiServer;
import com.ixnerex.core.api.MobileToolsApiServer;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.service.AppStatusService;
import com.jdroid.java.http.Server;

import java.util.List;

public abstract class CoreApplicationContext extends DefaultApplicationContext {
	
	public static final String THREAT_METRIX_ENABLE = "threatMetrixEnable";
	
	private ApiServer apiServer;
	private MobileApiServer mobileApiServer;
	private MobileToolsApiServer mobileToolsApiServer;
	private MobileCrossApiServer mobileCrossApiServer;
	private Boolean isDecolar;

	public CoreApplicationContext() {
		// init is overridable and runs inside this constructor, so a subclass override runs before
		// the subclass's own field initializers.
		this.init();
	}

	protected void init() {
		String serverName = "PROD";
		
		// Each type must have a PROD entry for its valueOf, since this runs while the context is
		// being constructed.
		this.apiServer = ApiServer.valueOf(serverName.toUpperCase());
		this.mobileApiServer = MobileApiServer.valueOf(serverName.toUpperCase());
		this.mobileToolsApiServer = MobileToolsApiServer.valueOf(serverName.toUpperCase());
		this.mobileCrossApiServer = MobileCrossApiServer.valueOf(serverName.toUpperCase());
	}

	/**
	 * @return the mobile server to use according to the application configuration.
	 * 
	 */
	@Deprecated
	public MobileApiServer getMobileApiServer() {
		return (MobileApiServer) getServer(this.mobileApiServer);
	}
	
	public Server getApiServer() {
		return getServer(this.apiServer);
	}
	
	public Server getMobileToolsApiServer() {
		return getServer(this.mobileToolsApiServer);
	}
	
	public Server getMobileCrossApiServer() {
		return getServer(this.mobileCrossApiServer);
	}
	
	public boolean isFeatureEnabled(String featureName, boolean defaultValue) {
		return AppStatusService.isFeatureEnabled(featureName, defaultValue);
	}

	public boolean isFeatureEnabled(String featureName) {
		return isFeatureEnabled(featureName, false);
	}
	
	public boolean isProductUnderMaintenance(ProductType productType) {
		return AppStatusService.isProductUnderMaintenance(productType);
	}
	
	public List<ProductType> getUnderMaintenanceProducts() {
		return AppStatusService.getUnderMaintenanceProducts();
	}
	
	public List<AppStatus.MaintenanceItem> getUnderMaintenanceItems() {
		return AppStatusService.getUnderMaintenanceItems();
	}
	
	public Boolean isDecolar() {
		if (this.isDecolar == null) {
			// Computed on first call and cached; a FLAVOR_brand of "Decolar" or "DECOLAR" also
			// matches, as the comparison ignores case.
			this.isDecolar = this.getBuildConfigValue("FLAVOR_brand").toString().equalsIgnoreCase("decolar"); 
		} 
		return this.isDecolar;
	}
	
	public Boolean isThreatMetrixEnabled() {
		// Production always enables it; elsewhere the THREAT_METRIX_ENABLE flag in the default
		// shared preferences decides, off when unset.
		return this.isProductionEnvironment() || PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get())
												.getBoolean(THREAT_METRIX_ENABLE, false);
	}
	
	/**
	 * @return the Facebook App Id
	 */
	public String getFacebookAppId() {
		return (String) this.getBuildConfigValue("FACEBOOK_APP_ID");
	}
	
}
