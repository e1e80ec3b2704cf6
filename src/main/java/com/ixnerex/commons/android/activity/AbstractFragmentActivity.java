/*
 * Forwards every lifecycle, menu and loading call of the activity to an ActivityHelper created
 * lazily through the application, so the helper exists even if setContentView runs before
 * onCreate. Lifecycle calls go to the platform first and to the helper after, while back presses
 * and menu items go to the helper first and reach the platform only when it does not handle them.
 * Fragments stay findable by being tagged with their class's simple name, and a layout listener
 * reports height changes of a chosen root view.
 */
package com.ixnerex.commons.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.ReflectionUtils;

/**
 * Base activity of the app (an AppCompatActivity with support fragments). Its work is done by the
 * {@link ActivityHelper} that the application creates for it; it adds the fragment transactions
 * (fragments are tagged with their class's simple name) and the root view height notifications.
 */
public abstract class AbstractFragmentActivity extends AppCompatActivity implements ActivityIf {

	/**
	 * Created on first use by getActivityHelper; always reach it through that method, not the
	 * field.
	 */
	private ActivityHelper activityHelper;
	/**
	 * Last height reported to onRootViewHeightChanged; it starts at 0, so the first layout with a
	 * non-zero height is reported.
	 */
	private int rootViewHeight;

	/**
	 * Overridable factory; by default it asks the application, so the app can supply its own
	 * ActivityHelper for all activities.
	 */
	protected ActivityHelper createBaseActivity() {
		return AbstractApplication.get().createActivityHelper(this);
	}

	private ActivityHelper getActivityHelper() {
		if (activityHelper == null) {
			activityHelper = createBaseActivity();
		}
		return activityHelper;
	}

	// ***************************************************************************************
	// Lifecycle
	// ***************************************************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform's onCreate runs first, so fragments restored from savedInstanceState
		// already exist when the helper runs.
		getActivityHelper().onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onContentViewSet();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onContentViewSet();
	}

	/**
	 * Both setContentView overloads end here, so the helper learns of the content view either way.
	 */
	private void onContentViewSet() {
		getActivityHelper().onContentViewSet();
		// The listener is added only when a subclass opts in, since it runs on every global
		// layout.
		if (isNotifyRootViewHeightChanged()) {
			final View rootView = findViewById(getRootViewId());
			// A root id with no view in the layout means no notifications.
			if (rootView != null) {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int height = rootView.getHeight();
						// Global layout fires for many reasons, so comparing with the last height
						// drops calls where nothing changed: 1200 to 1200 sends nothing, 1200 to
						// 700 sends 700.
						if (height != rootViewHeight) {
							rootViewHeight = height;
							onRootViewHeightChanged(height);
						}
					}
				});
			}
		}
	}

	/**
	 * Makes the toolbar the action bar of the activity (with up navigation or the nav drawer).
	 */
	public void initAppBar(Toolbar appBar) {
		getActivityHelper().initAppBar(appBar);
	}

	/**
	 * @return the action bar's toolbar (the content view's app bar or a main fragment's), or null.
	 */
	public Toolbar getAppBar() {
		return getActivityHelper().getAppBar();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getActivityHelper().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getActivityHelper().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActivityHelper().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getActivityHelper().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getActivityHelper().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getActivityHelper().onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		getActivityHelper().onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getActivityHelper().onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getActivityHelper().onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// The helper returns true when it consumed the press; only otherwise does the default back
		// handling run.
		if (!getActivityHelper().onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The helper's answer decides whether the menu is shown; the superclass result is not
		// used.
		return getActivityHelper().onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuits: when the helper handles the item, the superclass is not asked.
		return getActivityHelper().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	// ***************************************************************************************
	// Root view height
	// ***************************************************************************************

	/**
	 * @return the id of the view whose height changes are notified to onRootViewHeightChanged.
	 */
	protected int getRootViewId() {
		return android.R.id.content;
	}

	protected boolean isNotifyRootViewHeightChanged() {
		return false;
	}

	/**
	 * Called when the height of the root view changes (for example, when the soft keyboard shows).
	 */
	protected void onRootViewHeightChanged(int height) {
		// Nothing by default
	}

	// ***************************************************************************************
	// Views and fragments
	// ***************************************************************************************

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V)findViewById(id);
	}

	public View inflate(int resource) {
		// Inflated with no parent, so the root element's layout parameters are not applied against
		// a container.
		return getLayoutInflater().inflate(resource, null);
	}

	/**
	 * @return a new fragment of the class, with the given arguments.
	 */
	public <E extends Fragment> E instanceFragment(Class<? extends E> fragmentClass, Bundle bundle) {
		E fragment = ReflectionUtils.newInstance(fragmentClass);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * @return the fragment added with the class as tag, or null.
	 */
	@SuppressWarnings("unchecked")
	public <E extends Fragment> E getFragment(Class<E> fragmentClass) {
		// Finds only fragments tagged with the simple class name, as addFragment and
		// replaceFragment do without a tag; classes with the same simple name in different
		// packages share a tag.
		return (E)getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
	}

	public Fragment getFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Adds the fragment to the container (0 for a fragment without view), tagged with its class name.
	 */
	public void addFragment(Fragment fragment, int containerViewId, boolean addToBackStack) {
		addFragment(fragment, fragment.getClass().getSimpleName(), containerViewId, addToBackStack);
	}

	/**
	 * Adds the fragment to the container (0 for a fragment without view) with the given tag.
	 */
	public void addFragment(Fragment fragment, String tag, int containerViewId, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The tag also names the back stack entry when one is added, so popping by that name
		// returns to the state before this add.
		fragmentTransaction.add(containerViewId, fragment, tag);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(tag);
		}
		// commit schedules the transaction, so getFragment may not find the fragment until it has
		// run; committing after the state was saved throws IllegalStateException.
		fragmentTransaction.commit();
	}

	/**
	 * Replaces the fragment of the container, tagged with its class name.
	 */
	public void replaceFragment(Fragment fragment, int containerViewId, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Removes the fragments in the container and adds this one in a single transaction.
		fragmentTransaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		fragmentTransaction.commit();
	}

	/**
	 * @return whether a fragment of the class was there to remove.
	 */
	public boolean removeFragment(Class<? extends Fragment> fragmentClass) {
		Fragment fragment = getFragment(fragmentClass);
		if (fragment != null) {
			// Removal is also scheduled by commit; true means a fragment was found, not that it is
			// already gone.
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
			return true;
		}
		return false;
	}

	// ***************************************************************************************
	// ActivityIf
	// ***************************************************************************************

	@Override
	public Integer getMenuResourceId() {
		// These ActivityIf queries and the loading and use-case callbacks below are answered
		// entirely by the helper.
		return getActivityHelper().getMenuResourceId();
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return getActivityHelper().isNavDrawerEnabled();
	}

	@Override
	public Boolean isLauncherActivity() {
		return getActivityHelper().isLauncherActivity();
	}

	@Override
	public Long getLocationFrequency() {
		return getActivityHelper().getLocationFrequency();
	}

	@Override
	public <E> E getExtra(String key) {
		return getActivityHelper().getExtra(key);
	}

	@Override
	public void executeOnUIThread(Runnable runnable) {
		getActivityHelper().executeOnUIThread(runnable);
	}

	@Override
	public void showLoading() {
		getActivityHelper().showLoading();
	}

	@Override
	public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
		getActivityHelper().showLoading(loadingDialogBuilder);
	}

	@Override
	public void showLoadingOnUIThread() {
		getActivityHelper().showLoadingOnUIThread();
	}

	@Override
	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder) {
		getActivityHelper().showLoadingOnUIThread(loadingDialogBuilder);
	}

	@Override
	public void dismissLoading() {
		getActivityHelper().dismissLoading();
	}

	@Override
	public void dismissLoadingOnUIThread() {
		getActivityHelper().dismissLoadingOnUIThread();
	}

	@Override
	public void onStartUseCase() {
		getActivityHelper().onStartUseCase();
	}

	@Override
	public void onUpdateUseCase() {
		getActivityHelper().onUpdateUseCase();
	}

	@Override
	public void onFinishUseCase() {
		getActivityHelper().onFinishUseCase();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		getActivityHelper().onFinishFailedUseCase(abstractException);
	}
}
