/*
 * Declares what AbstractFragmentActivity and ActivityHelper share: per-activity settings that the
 * helper reads to build the menu, the app bar and the location updates, plus the loading dialog
 * and UI thread services that fragments reach through getActivityIf.
 */
package com.ixnerex.commons.android.activity;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

/**
 * What the framework needs from an activity: its settings (menu, nav drawer, launcher) and the
 * loading dialog and UI thread services used by its fragments and use case listeners. As a use case
 * listener it shows the loading dialog while the use case runs and the error dialog when it fails.
 */
public interface ActivityIf extends DefaultUseCaseListener {

	/**
	 * @return the menu shown in the app bar of the activity, or null for none.
	 */
	public Integer getMenuResourceId();

	/**
	 * @return whether the activity shows the navigation drawer.
	 */
	public Boolean isNavDrawerEnabled();

	/**
	 * @return whether the activity is the one the application starts with (it has no up navigation).
	 */
	public Boolean isLauncherActivity();

	/**
	 * @return the milliseconds between the location updates the activity needs while it is resumed,
	 *         or null when it needs none.
	 */
	public Long getLocationFrequency();

	/**
	 * Reads a value from the extras of the launching intent, cast to the caller's type; null when
	 * it is absent.
	 */
	public <E> E getExtra(String key);

	public void executeOnUIThread(Runnable runnable);

	public void showLoading();

	public void showLoading(LoadingDialogBuilder loadingDialogBuilder);

	/**
	 * The OnUIThread variants may be called from any thread.
	 */
	public void showLoadingOnUIThread();

	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder);

	public void dismissLoading();

	public void dismissLoadingOnUIThread();
}
