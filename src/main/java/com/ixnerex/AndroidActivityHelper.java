/*
 * Gives each activity a lifecycle helper that requires a CurrentConfiguration extra (except for a
 * fixed set of classes) and reacts to remote configuration broadcasts by showing an update dialog
 * or opening the maintenance screen. onCreate takes the configuration from saved state or the
 * extras and validates it. onResume styles the action bar in debug builds, registers a
 * RemoteConfigurationBroadcastReceiver and asks AppStatusService to verify. Each broadcast runs
 * verifyForceUpdate and then verifyMaintenance. onPause unregisters the receiver and onStop
 * dismisses the dialog. forceUpdateDialog is shared state: while it is non-null, no second dialog
 * is built and the maintenance screen is not started.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.ixnerex.applib.R;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.navdrawer.NavDrawer;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.maintenace.MaintenanceActivity;
import com.ixnerex.ui.navdrawer.DespegarNavDrawer;
import com.ixnerex.ui.splash.SplashActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;
import com.ixnerex.usecase.notifications.NotificationsMarkAsSeenUseCase;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class AndroidActivityHelper extends ActivityHelper implements DespegarActivityIf {
	
	/**
	 * Bundle key for isShowForcedUpdateDialogTracked, so that recreating the activity does not
	 * report the dialog's display a second time.
	 */
	private static final String SHOW_FORCE_UPDATE_TRACKED = "showForceUpdateTracked";
	
	private static String CURRENT_CONFIGURATION_ANDROID_BASE_ACTIVITY_EXTRA = "currentConfigurationAndroidBaseActivityExtra";

	// Whether showing the force update dialog has already been tracked
	private boolean isShowForcedUpdateDialogTracked = false;

	private AlertDialog forceUpdateDialog;

	private BroadcastReceiver remoteConfigurationBroadcastReceiver;

	private MaintenanceWatcher maintenanceWatcher;
	
	// If the child don't require a CurrentConfiguration to work, add it to this list
	private List<Class<?>> currentConfigurationNotRequiredClasses = Lists.newArrayList(new Class<?>[] { SplashActivity.class, WelcomeActivity.class,
		CalendarPickerActivity.class });

	public AndroidActivityHelper(AbstractFragmentActivity activity) {
		super(activity);
		// Optional: an activity that is not a MaintenanceWatcher leaves the field null, and
		// verifyMaintenance then skips the callback.
		if (activity instanceof MaintenanceWatcher) {
			maintenanceWatcher = (MaintenanceWatcher)activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CurrentConfiguration currentConfiguration = null;
		if (savedInstanceState != null) {
			// Restore value of members from saved state
			currentConfiguration = (CurrentConfiguration)savedInstanceState.getSerializable(CURRENT_CONFIGURATION_ANDROID_BASE_ACTIVITY_EXTRA);
			
			// Puts the restored configuration back on the intent under the same key
			// getCurrentConfiguration passes to getExtra, so later lookups in this helper find it
			// after recreation.
			getActivity().getIntent().putExtra("currentConfiguration", currentConfiguration);
			
			isShowForcedUpdateDialogTracked = savedInstanceState.getBoolean(SHOW_FORCE_UPDATE_TRACKED);
		} else {
			try {
				currentConfiguration = getCurrentConfiguration();
			} catch (Exception e) {
				// For a listed class the exception is swallowed and currentConfiguration stays
				// null, which validateCurrentConfiguration accepts.
				if (!currentConfigurationNotRequiredClasses.contains(getActivity().getClass())) {
					AppLoadingSource appLoadingSource = AppLoadingSource.getAppLoadingSource(getActivity().getIntent());
					// Redirects only when the loading source is known and not NORMAL. A null or
					// NORMAL source rethrows, because a normal start without a configuration is a
					// real error.
					if (appLoadingSource != null && !AppLoadingSource.NORMAL.equals(appLoadingSource)) {
						
						// The activity doesn't have a configuration and the app was opened from an ExternalApp, so the app was not initialized
						// we log this error as handled and redirect the user to the Splash
						CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
						// Opened from outside without initialization: the app is restarted from
						// the splash and this activity is finished, returning before
						// validateCurrentConfiguration below can throw.
						SplashActivity.start(getActivity());
						getActivity().finish();
						return;
					} else {
						throw e;
					}
				}
			}
			
			// Runs only on first creation, not on recreation, so a notification is not marked seen
			// again after rotation. Intents delivered later go through onNewIntent.
			markNotificationAsSeenIfNeeded(getActivity().getIntent());
		}

		validateCurrentConfiguration(currentConfiguration);
		
		reConfigureLocale(currentConfiguration, getActivity());
	}
	
	/**
	 * Static so that callers without a helper can use it. A country code that differs from the
	 * application's site is only logged as a warning, and the locale is configured in every case,
	 * even when currentConfiguration is null.
	 */
	public static void reConfigureLocale(CurrentConfiguration currentConfiguration, Activity activity) {
		
		if (currentConfiguration != null) {
			String countryCode = currentConfiguration.getCountryType().getCountryCode();
			if (countryCode != null && !countryCode.equals(CoreAndroidApplication.get().getSite())) {
				CoreAndroidApplication.get().getExceptionHandler()
				.logWarningException("The country configuration (" + countryCode + ") is different to CoreAndroidApplication.getSite() (" + CoreAndroidApplication.get().getSite() + ").");
			}
		}
		AppLibApplication.get().configureLocale(activity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// May store null for classes that do not require a configuration, and onCreate then
		// restores null.
		savedInstanceState.putSerializable(CURRENT_CONFIGURATION_ANDROID_BASE_ACTIVITY_EXTRA, getCurrentConfiguration());
		savedInstanceState.putBoolean(SHOW_FORCE_UPDATE_TRACKED, isShowForcedUpdateDialogTracked);
	}

	private CurrentConfiguration getCurrentConfiguration() {
		return (CurrentConfiguration)getExtra("currentConfiguration");
	}

	@Override
	protected Object getOnActivityStartData() {
		return getCurrentConfiguration();
	}

	/**
	 * Validation to avoid Activity created without the current configuration.
	 * If the activity doesn't require to have the currentConfiguration, its class has to be in
	 * currentConfigurationNotRequiredClasses
	 */
	private void validateCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		if (currentConfiguration == null && !currentConfigurationNotRequiredClasses.contains(getActivity().getClass())) {
			throw new RuntimeException("The activity " + getActivity().getClass().getSimpleName() + " requires to receive the currentConfiguration");
		}
	}

	/**
	 * Acts only when the loading source is NOTIFICATION and a "notificationId" extra is present.
	 * The id is sent as a one-element list to a use case run by UseCaseService.
	 */
	private void markNotificationAsSeenIfNeeded(Intent intent) {
		AppLoadingSource appLoadingSource = AppLoadingSource.getAppLoadingSource(intent);
		if (appLoadingSource != null && appLoadingSource.equals(AppLoadingSource.NOTIFICATION)) {
			String notificationId = intent.getStringExtra("notificationId");
			if (notificationId != null) {
				NotificationsMarkAsSeenUseCase notificationsMarkAsSeenUseCase = new NotificationsMarkAsSeenUseCase();
				notificationsMarkAsSeenUseCase.setSeenNotificationsIdList(Lists.newArrayList(notificationId));
				UseCaseService.execute(notificationsMarkAsSeenUseCase);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Styling applies only to activities without a nav drawer other than HomeActivity. The
		// title and logo settings below still apply outside debug builds.
		if (!getActivityIf().isNavDrawerEnabled() && !getActivity().getClass().equals(HomeActivity.class)) {
			ActionBar actionBar = getActivity().getSupportActionBar();
			if (actionBar != null) {
				AppLibContext context = AppLibApplication.get().getAppContext();
				// Colour choice: mock HTTP wins, then the primary colour when all three API
				// servers are production, otherwise the API colour. For example, a production main
				// server with a non-production tools server gives the API colour.
				if (!context.isProductionEnvironment() && context.displayDebugSettings()) {
					if (context.isHttpMockEnabled()) {
						actionBar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.actionbarMockBackground));
					} else if (context.getApiServer().isProduction() && context.getMobileApiServer().isProduction() && context.getMobileToolsApiServer()
							.isProduction()) {
						actionBar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.colorPrimary));
					} else {
						actionBar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.actionbarApiBackground));
					}
				}
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle(getActivity().getTitle());
				actionBar.setDisplayUseLogoEnabled(false);
			}
		}

		// The splash activity neither listens for nor triggers remote configuration checks.
		if (!getActivity().getClass().equals(SplashActivity.class)) {
			// Creates a new receiver on every resume. onPause unregisters it, so registrations
			// pair with resume and pause.
			registerRemoteConfigurationBroadcastReceiver();
			AppStatusService.verifyRemoteConfiguration();
		}
	}

	private AlertDialog showUpdateDialog(final Activity activity, AppStatus.AppUpdate appUpdate) {
		AlertDialog dialog = createUpdateDialog(activity, appUpdate);
		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Blank title, message or button text falls back to string resources, and the title depends on
	 * whether the update is suggested. The positive button records the update type and opens the
	 * store listing for this application's id.
	 */
	private AlertDialog createUpdateDialog(final Activity activity, AppStatus.AppUpdate appUpdate) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		String title = appUpdate.getTitle();
		final AppStatus.UpdateType updateType = appUpdate.getUpdateType();
		if (StringUtils.isBlank(title)) {
			if (appUpdate.isSuggestedUpdate()) {
				title = activity.getString(R.string.updateSuggestedAppTitle);
			} else {
				title = activity.getString(R.string.updateAppTitle);
			}
		}
		dialogBuilder.setTitle(title);

		String message = appUpdate.getMessage();
		if (StringUtils.isBlank(message)) {
			message = activity.getString(R.string.updateAppMessage);
		}
		dialogBuilder.setMessage(message);

		String buttonText = appUpdate.getButtonText();
		if (StringUtils.isBlank(buttonText)) {
			buttonText = activity.getString(R.string.update);
		}
		dialogBuilder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppLibApplication.get().getAnalyticsSender().trackForcedUpdateDownloadAction(updateType);
				GooglePlayUtils.launchAppDetails(activity, AndroidUtils.getApplicationId());
			};
		});

		// Only suggested updates can be postponed or dismissed. Other updates build a dialog that
		// cannot be cancelled, so the user can only take the update action.
		if (appUpdate.isSuggestedUpdate()) {
			dialogBuilder.setNegativeButton(R.string.updateNegativeButton, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppLibApplication.get().getAnalyticsSender().trackForcedUpdateRememberLaterAction(updateType);
					AppStatusService.setUpdateLater(true);
				};
			});
			dialogBuilder.setCancelable(true);
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AppLibApplication.get().getAnalyticsSender().trackForcedUpdateCancelAction(updateType);
					// Clearing the flag lets the next display of the dialog be reported again.
					isShowForcedUpdateDialogTracked = false;
				}
			});
		} else {
			dialogBuilder.setCancelable(false);
		}

		return dialogBuilder.create();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors the registration in onResume, so broadcasts are not handled while the activity
		// is paused.
		unregisterMaintenanceUpdateBroadcastReceiver();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clearing the reference lets verifyForceUpdate build a fresh dialog after the activity
		// comes back.
		if (forceUpdateDialog != null) {
			forceUpdateDialog.dismiss();
			forceUpdateDialog = null;
		}
	}

	/**
	 * Does nothing while a dialog is held, so repeated broadcasts do not stack dialogs. The
	 * display is reported at most once until the flag is reset.
	 */
	private void verifyForceUpdate() {
		if (forceUpdateDialog == null) {
			AppStatus.AppUpdate appUpdate = AppStatusService.getAppUpdateStatus();
			if (shouldShowUpdateDialog(appUpdate)) {
				if (!isShowForcedUpdateDialogTracked) {
					AppLibApplication.get().getAnalyticsSender().trackForcedUpdateShow(appUpdate.getUpdateType());
					isShowForcedUpdateDialogTracked = true;
				}

				forceUpdateDialog = showUpdateDialog(getActivity(), appUpdate);
			}
		}
	}

	/**
	 * Example: isForceUpdate true on a non-interruptible activity falls through to the second
	 * branch. If the activity is eligible, the update is suggested and isUpdateLater is false, the
	 * result is true. A null appUpdate gives false.
	 */
	private boolean shouldShowUpdateDialog(AppStatus.AppUpdate appUpdate) {

		// Show the update dialog if
		//   1. There's a forced update and the activity is interruptibleForForceUpdate
		//   OR
		//   2. The activity is eligible for on app start updates and
		//      there's a forced on app start update, or a suggested update the user didn't mark to do later
		boolean shouldShow = false;
		if (appUpdate != null) {
			if (appUpdate.isForceUpdate() && isInterruptibleForForceUpdate()) {
				shouldShow = true;
			} else if (isEligibleForOnAppStartUpdate() && (appUpdate.isForceOnAppStartUpdate() || (appUpdate.isSuggestedUpdate() && !AppStatusService.isUpdateLater()))) {
				shouldShow = true;
			}
		}

		return shouldShow;
	}

	/**
	 * Opens the maintenance screen only for an interruptible activity with related products, a
	 * configuration and a maintenance hit, and only while no update dialog is held. In every other
	 * case, including maintenance blocked by the dialog, the watcher is notified instead.
	 */
	private void verifyMaintenance() {

		Boolean maintenanceShown = false;

		List<ProductType> relatedProductTypes = this.getRelatedProductTypes();
		if (isInterruptibleForMaintenance() && relatedProductTypes != null && !relatedProductTypes.isEmpty()) {
			CurrentConfiguration currentConfiguration = this.getCurrentConfiguration();
			if (currentConfiguration != null) {
				List<ProductType> underMaintenanceProducts = AppStatusService.getUnderMaintenanceProducts();
				if (ProductRelated.MaintenanceHelper.isUnderMaintenance(this, underMaintenanceProducts)) {
					if (forceUpdateDialog == null) {
						startMaintenanceActivity(relatedProductTypes, underMaintenanceProducts, areAllRelatedProductTypesRequired());
						maintenanceShown = true;
					}
				}
			}
		}

		if (!maintenanceShown && maintenanceWatcher != null) {
			maintenanceWatcher.onMaintenanceUpdate();
		}
	}

	/**
	 * Casts the activity, which throws ClassCastException if the activity does not implement the
	 * interface. The five overrides below delegate through it.
	 */
	public DespegarActivityIf getDespegarActivityIf() {
		return (DespegarActivityIf)getActivity();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return getDespegarActivityIf().getRelatedProductTypes();
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return getDespegarActivityIf().areAllRelatedProductTypesRequired();
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return getDespegarActivityIf().isInterruptibleForMaintenance();
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return getDespegarActivityIf().isInterruptibleForForceUpdate();
	}

	@Override
	public boolean isEligibleForOnAppStartUpdate() {
		return getDespegarActivityIf().isEligibleForOnAppStartUpdate();
	}

	private void startMaintenanceActivity(List<ProductType> relatedProducts, List<ProductType> underMaintenanceProducts, Boolean areAllRelatedProductTypesRequired) {
		MaintenanceActivity.start(getActivity(), getCurrentConfiguration(), relatedProducts, underMaintenanceProducts, areAllRelatedProductTypesRequired);
	}

	/**
	 * Runs the update check first, so that a dialog it opens stops verifyMaintenance from starting
	 * the maintenance screen.
	 */
	protected class RemoteConfigurationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AndroidActivityHelper.this.verifyForceUpdate();
			AndroidActivityHelper.this.verifyMaintenance();
		}
	}

	private void registerRemoteConfigurationBroadcastReceiver() {
		remoteConfigurationBroadcastReceiver = new RemoteConfigurationBroadcastReceiver();
		AppStatusService.listenRemoteConfigurationBroadcast(remoteConfigurationBroadcastReceiver);
	}
	
	private void unregisterMaintenanceUpdateBroadcastReceiver() {
		if (remoteConfigurationBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(remoteConfigurationBroadcastReceiver);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles notification intents delivered to an existing activity, which onCreate's
		// first-creation path does not see.
		markNotificationAsSeenIfNeeded(intent);
	}

	@Override
	protected void startHomeActivity() {
		CoreAndroidApplication.get().startHomeActivity(getActivity(), getCurrentConfiguration());
	}

	@Override
	public NavDrawer createNavDrawer(AbstractFragmentActivity activity, Toolbar appBar) {
		return new DespegarNavDrawer(activity, appBar, getCurrentConfiguration());
	}

}
