/*
 * Carries out the work that AbstractFragmentActivity hands to it: each lifecycle callback forwards
 * to the application's analytics sender when there is one, onResume and onPause start and stop
 * location updates, and onContentViewSet sets up the app bar. Settings such as the menu, nav
 * drawer and launcher flag are read through getActivityIf, which returns the activity, so the
 * activity's overrides decide and this class's own defaults do not. One loading dialog is kept in
 * a field: showLoading builds one only when none is showing, and dismissLoading clears it,
 * onDestroy included. The drawer from createNavDrawer is shared by the app bar, back press and
 * home button code.
 */
package com.ixnerex.commons.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.navdrawer.NavDrawer;
import com.ixnerex.commons.loading.DefaultLoadingDialogBuilder;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Does the work of {@link AbstractFragmentActivity}, which delegates to it: the app bar (Toolbar with
 * id appBar in the content view) with up navigation or the nav drawer, the options menu, the loading
 * dialog, the analytics of the activity lifecycle and the intent extras.
 */
public class ActivityHelper implements ActivityIf {

	private static final Logger LOGGER = LoggerUtils.getLogger(ActivityHelper.class);

	/**
	 * The activity this helper serves; every UI call and every ActivityIf setting goes through it.
	 */
	private AbstractFragmentActivity activity;
	/**
	 * Written by the runnable that showLoading posts to the UI thread, and cleared by
	 * dismissLoading, which onDestroy calls directly; null when no dialog has been built since the
	 * last dismiss.
	 */
	private Dialog loadingDialog;
	/**
	 * Null unless createNavDrawer returns a drawer, and the default never does; every drawer
	 * callback checks it first.
	 */
	private NavDrawer navDrawer;
	private Toolbar appBar;

	public ActivityHelper(AbstractFragmentActivity activity) {
		this.activity = activity;
	}

	public AbstractFragmentActivity getActivity() {
		return activity;
	}

	/**
	 * Returns the activity, not this helper, so the settings used below come from the activity's
	 * overrides.
	 */
	public ActivityIf getActivityIf() {
		return activity;
	}

	// ***************************************************************************************
	// Lifecycle
	// ***************************************************************************************

	public void onCreate(Bundle savedInstanceState) {
		LOGGER.trace("Executing onCreate on " + activity);
		// The sender is optional: each lifecycle hook checks it for null and does nothing when the
		// application has none.
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityCreate(activity);
		}
	}

	/**
	 * Called after the activity set its content view: a Toolbar with id appBar becomes the action bar.
	 */
	public void onContentViewSet() {
		// findViewById gives null when the layout has no appBar, and instanceof is false for null,
		// so such layouts skip the setup.
		View appBarView = activity.findViewById(R.id.appBar);
		if (appBarView instanceof Toolbar) {
			initAppBar((Toolbar)appBarView);
		}
	}

	/**
	 * Makes the toolbar the action bar of the activity, with the nav drawer toggle when the activity
	 * has the nav drawer, or with up navigation unless it is the launcher activity.
	 */
	public void initAppBar(Toolbar appBar) {
		this.appBar = appBar;
		activity.setSupportActionBar(appBar);
		ActionBar actionBar = activity.getSupportActionBar();
		if (Boolean.TRUE.equals(getActivityIf().isNavDrawerEnabled())) {
			// A new app bar (the one of a fragment) replaces the drawer of the previous one
			if (navDrawer != null) {
				navDrawer.release();
			}
			navDrawer = createNavDrawer(activity, appBar);
			if (navDrawer != null) {
				// init is called only on a non-null drawer, because subclasses may still return
				// null.
				navDrawer.init();
			}
		} else if (actionBar != null) {
			// The up arrow shows on every activity except the launcher one; for example, a null or
			// false isLauncherActivity gives true.
			actionBar.setDisplayHomeAsUpEnabled(!Boolean.TRUE.equals(getActivityIf().isLauncherActivity()));
		}
	}

	public Toolbar getAppBar() {
		return appBar;
	}

	/**
	 * @return the navigation drawer of the activity, or null when it has none.
	 */
	public NavDrawer createNavDrawer(AbstractFragmentActivity activity, Toolbar appBar) {
		// No drawer by default. Subclasses supply one, and initAppBar calls this again each time a
		// new app bar is set.
		return null;
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (navDrawer != null) {
			navDrawer.onPostCreate();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (navDrawer != null) {
			navDrawer.onConfigurationChanged(newConfig);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		LOGGER.trace("Executing onSaveInstanceState on " + activity);
	}

	public void onStart() {
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			// The loading source is derived from the intent that started the activity.
			analyticsSender.onActivityStart(activity, AppLoadingSource.getAppLoadingSource(activity.getIntent()), getOnActivityStartData());
		}
	}

	/**
	 * @return the data sent to the trackers with the start of the activity.
	 */
	protected Object getOnActivityStartData() {
		return null;
	}

	public void onResume() {
		// A null frequency means no location is needed; otherwise updates start on each resume and
		// stop on the matching pause.
		Long locationFrequency = getActivityIf().getLocationFrequency();
		if (locationFrequency != null) {
			LocalizationManager.get().startLocalization(locationFrequency);
		}
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityResume(activity);
		}
	}

	public void onPause() {
		// Checks the same setting as onResume, so stop is called only when start was, as long as
		// the frequency stays the same between the two calls.
		if (getActivityIf().getLocationFrequency() != null) {
			LocalizationManager.get().stopLocalization();
		}
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityPause(activity);
		}
	}

	public void onStop() {
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityStop(activity);
		}
	}

	public void onDestroy() {
		// Closes any loading dialog that is still open, so it does not outlive the activity's
		// window.
		dismissLoading();
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityDestroy(activity);
		}
	}

	public void onLowMemory() {
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.onActivityLowMemory(activity);
		}
	}

	public void onNewIntent(Intent intent) {
		LOGGER.trace("Executing onNewIntent on " + activity);
	}

	/**
	 * @return true when the back press was used to close the nav drawer.
	 */
	public boolean onBackPressed() {
		// A closed or missing drawer leaves the back press to the activity, which gets false.
		if (navDrawer != null && navDrawer.isOpen()) {
			navDrawer.close();
			return true;
		}
		return false;
	}

	// ***************************************************************************************
	// Menu
	// ***************************************************************************************

	public boolean onCreateOptionsMenu(Menu menu) {
		// With a null id nothing is inflated, but true is still returned, so the menu is shown
		// with any items that others add.
		Integer menuResourceId = getActivityIf().getMenuResourceId();
		if (menuResourceId != null) {
			activity.getMenuInflater().inflate(menuResourceId, menu);
		}
		return true;
	}

	/**
	 * Handles the home button of the app bar: it toggles the nav drawer, or goes up (back, or to the
	 * home activity when this activity is the only one of its task).
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled; other items return false, so the activity or its
		// fragments can handle them.
		if (item.getItemId() == android.R.id.home) {
			if (navDrawer != null) {
				navDrawer.toggle();
			} else if (activity.isTaskRoot() && !activity.getClass().equals(AbstractApplication.get().getHomeActivityClass())) {
				startHomeActivity();
				activity.finish();
			} else {
				activity.onBackPressed();
			}
			return true;
		}
		return false;
	}

	protected void startHomeActivity() {
		Intent intent = new Intent(activity, AbstractApplication.get().getHomeActivityClass());
		// CLEAR_TOP brings back a home activity already in the task and drops the activities above
		// it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	// ***************************************************************************************
	// ActivityIf
	// ***************************************************************************************

	@Override
	public Integer getMenuResourceId() {
		// Defaults for the ActivityIf settings. initAppBar and the other methods here do not read
		// them, because they go through getActivityIf.
		return null;
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return false;
	}

	@Override
	public Boolean isLauncherActivity() {
		return false;
	}

	@Override
	public Long getLocationFrequency() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E> E getExtra(String key) {
		// The extras are null when the intent has none, which gives null for every key. The cast
		// is unchecked, so a wrong expected type fails with ClassCastException where the caller
		// assigns the result.
		Bundle extras = activity.getIntent().getExtras();
		return extras != null ? (E)extras.get(key) : null;
	}

	@Override
	public void executeOnUIThread(Runnable runnable) {
		// Runnables are dropped once the activity is finishing. runOnUiThread runs the runnable at
		// once on the UI thread and posts it from any other thread.
		if (!activity.isFinishing()) {
			activity.runOnUiThread(runnable);
		}
	}

	@Override
	public void showLoading() {
		showLoading(new DefaultLoadingDialogBuilder());
	}

	/**
	 * Shows the dialog built by the builder, unless a loading dialog is already showing. It is shown on the UI thread,
	 * whichever thread calls (a use case tells its listeners that it starts on its own thread).
	 */
	@Override
	public void showLoading(final LoadingDialogBuilder loadingDialogBuilder) {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// A dialog that is already showing is kept and the new builder is ignored, so
				// repeated calls, such as from two use cases that start, show a single dialog.
				if (loadingDialog == null || !loadingDialog.isShowing()) {
					loadingDialog = loadingDialogBuilder.build(activity);
					loadingDialog.show();
				}
			}
		});
	}

	@Override
	public void showLoadingOnUIThread() {
		showLoadingOnUIThread(new DefaultLoadingDialogBuilder());
	}

	@Override
	public void showLoadingOnUIThread(final LoadingDialogBuilder loadingDialogBuilder) {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The thread here is already the UI thread, so the executeOnUIThread inside
				// showLoading runs its work at once.
				showLoading(loadingDialogBuilder);
			}
		});
	}

	@Override
	public void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Cleared even when it is not showing, so the next showLoading builds a fresh dialog.
			loadingDialog = null;
		}
	}

	// ***************************************************************************************
	// Default use case listener
	// ***************************************************************************************

	@Override
	public void onStartUseCase() {
		// Use case callbacks may come from a worker thread, hence the OnUIThread variants.
		showLoadingOnUIThread();
	}

	@Override
	public void onUpdateUseCase() {
		// Nothing by default
	}

	@Override
	public void onFinishUseCase() {
		dismissLoadingOnUIThread();
	}

	/**
	 * Dismisses the loading dialog and shows the error of the failure.
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		dismissLoadingOnUIThread();
		AbstractApplication.get().getExceptionHandler().handleThrowable(abstractException);
	}

	@Override
	public void dismissLoadingOnUIThread() {
		// Unlike executeOnUIThread, this runs even when the activity is finishing, so a dialog
		// opened earlier is still dismissed.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
			}
		});
	}
}
