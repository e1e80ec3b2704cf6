/*
 * Extends the default exception handling with two app-specific behaviours. Uncaught authorization
 * errors count as handled: the home screen is restarted in a new task with the configuration
 * carried by the current activity's intent. Every tag list built by the parent also gets a module
 * tag naming the app module whose package first appears in the throwable's stack.
 */
package com.ixnerex.exception;

import android.app.Activity;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.home.HomeActivity;

import java.util.List;

public class AndroidExceptionHandler extends DefaultExceptionHandler {

	@Override
	public Boolean doUncaughtException(Thread thread, Throwable throwable) {
		Boolean handled = false;
		// Only authorization errors are handled here; any other throwable returns false, reporting
		// it as not handled.
		if (AccountApi.get().getDespegarUserManager().isAnyAuthorizationError(throwable)) {
			// On an authorization error, restart the home screen in a new task
			Activity currentActivity = AbstractApplication.get().getCurrentActivity();
			// Reuses the configuration the current activity was started with under the
			// "currentConfiguration" extra, so the restarted home screen keeps it.
			CurrentConfiguration currentConfiguration = (CurrentConfiguration)currentActivity.getIntent().getSerializableExtra("currentConfiguration");
			HomeActivity.startInNewTask(currentActivity, currentConfiguration, true);
			handled = true;
		}
		return handled;
	}

	@Override
	protected List<String> getThrowableTags(Throwable throwable, Integer priorityLevel) {
		List<String> tags = super.getThrowableTags(throwable, priorityLevel);
		// Appends to the list returned by the parent, so the module tag follows the default tags.
		tags.add(buildModuleTag(throwable));
		return tags;

	}

	private String buildModuleTag(Throwable throwable) {
		String tag = null;
		if (throwable.getStackTrace() != null) {
			// Frames are scanned from the top of the stack; for example, a frame in
			// com.ixnerex.flights.Search, with a facade whose package is com.ixnerex.flights and
			// whose prefix is flg, yields module_flg.
			for (StackTraceElement each : throwable.getStackTrace()) {
				if (each.getClassName() != null) {
					for (AppModuleFacade appModuleFacade : AppLibApplication.get().getAppModuleFacades()) {
						if (each.getClassName().startsWith(appModuleFacade.getPackageName())) {
							tag = "module_" + appModuleFacade.getPrefix();
							// Stops at the first facade whose package prefixes the class name, and
							// the check below then ends the frame loop too.
							break;
						}
					}
				}
				if (tag != null) {
					break;
				}
			}
		}

		if (tag == null) {
			// No frame belonged to a registered module, so the throwable is attributed to the app
			// itself.
			tag = "module_app";
		}
		return tag;
	}
}
