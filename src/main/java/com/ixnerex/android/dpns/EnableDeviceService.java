/*
 * Registers the device's push registration id with the core mobile API, sending the UPA tracker
 * id, site and brand, and also the user id for non-anonymous users. Static helpers start the
 * registration service; the forced variant first clears the registered-on-server flag.
 */
package com.ixnerex.android.dpns;

import android.content.Context;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.gcm.AbstractGcmRegistrationService;
import com.ixnerex.commons.android.gcm.GcmPreferences;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.dpns.Device;

public class EnableDeviceService extends AbstractGcmRegistrationService {

	@Override
	protected void onRegisterOnServer(String registrationId) {
		DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
		// The current user's id is read below without a null check, so a current user must be
		// present when registration runs.
		IUser currentUser = despegarUserManager.getCurrentUser();
		
		Device device = new Device(UpaContext.get().getUpaTrackerId(), registrationId, 
				AppLibApplication.get().getSite(),
				AppLibApplication.get().getBrand());

		// Only non-anonymous users get their id attached to the device
		if (!despegarUserManager.isAnonymousUser(currentUser.getId())) {
			device.setSocialId(currentUser.getId());
		}
		
		CoreAndroidApplication.getCoreMobileApiService().enableDevice(device);
	}
	
	public static void runIntentInService(Context context) {
		runRegistrationService(context, EnableDeviceService.class);
	}

	public static void runForcedIntentInService(Context context) {
		// Sets the registered-on-server preference to false before starting the same registration
		// run.
		GcmPreferences.setRegisteredOnServer(context, false);
		runIntentInService(context);
	}

}
