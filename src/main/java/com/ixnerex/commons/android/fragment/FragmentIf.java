/*
 * Contract between a framework fragment and its FragmentHelper: the fragment exposes the helper's
 * operations and answers the layout, menu, app bar and analytics questions the helper asks it. As
 * a DefaultUseCaseListener, the fragment itself can be passed as the listener to onResumeUseCase
 * and onPauseUseCase.
 */
package com.ixnerex.commons.android.fragment;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.java.exception.AbstractException;

/**
 * What the framework needs from a fragment. The framework fragments implement it by delegating to a
 * {@link FragmentHelper}; as use case listeners they show the loading dialog while a use case runs
 * and the error dialog when it fails.
 */
public interface FragmentIf extends DefaultUseCaseListener {

	/**
	 * Null when the fragment is detached or its activity does not implement ActivityIf.
	 */
	public ActivityIf getActivityIf();

	public void executeOnUIThread(Runnable runnable);

	/**
	 * The appBar id gives the Toolbar the fragment actually uses, which may be the activity's.
	 */
	public <V extends View> V findView(int id);

	public View inflate(int resource);

	public <E> E getArgument(String key);

	public <E> E getArgument(String key, E defaultValue);

	public <E> E getExtra(String key);

	// Layout and app bar

	/**
	 * @return the layout that wraps the content layout (it holds the view with id fragmentContent and,
	 *         optionally, the app bar), or null to use the content layout alone.
	 */
	public Integer getBaseFragmentLayout();

	/**
	 * @return the layout of the fragment's content, or null when the fragment creates its own view.
	 */
	public Integer getContentFragmentLayout();

	/**
	 * @return the menu of the fragment's app bar, or null for none.
	 */
	public Integer getMenuResourceId();

	/**
	 * @return true when the fragment shares the screen with a main fragment, so its app bar is its own
	 *         and is not used as the activity's action bar.
	 */
	public Boolean isSecondaryFragment();

	/**
	 * @return true when the fragment uses the app bar of its activity (the fragment's menu goes to the
	 *         activity's options menu).
	 */
	public boolean shouldUseAppBarActivity();

	/**
	 * True hides the fragment's Toolbar and skips its menu setup.
	 */
	public boolean shouldHideAppBar();

	public Toolbar getAppBar();

	/**
	 * Called after the app bar is set up, with the Toolbar the fragment uses; it is not called
	 * when that bar is missing or hidden.
	 */
	public void afterInitAppBar(Toolbar appBar);

	/**
	 * Lets the fragment add items after its menu resource is inflated, on either the Toolbar menu
	 * or the options menu.
	 */
	public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater);

	/**
	 * Called again each time the activity prepares its options menu, to update the state of the
	 * items.
	 */
	public void onPrepareAppBarOptionsMenu(Menu menu);

	// Loading

	public void showLoading();

	public void showLoading(LoadingDialogBuilder loadingDialogBuilder);

	public void showLoadingOnUIThread();

	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder);

	public void dismissLoading();

	public void dismissLoadingOnUIThread();

	// Use cases

	public void executeUseCase(AbstractUseCase useCase);

	/**
	 * The delay is counted in seconds.
	 */
	public void executeUseCase(AbstractUseCase useCase, Long delaySeconds);

	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener);

	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, FragmentHelper.UseCaseTrigger useCaseTrigger);

	public void onPauseUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener);

	/**
	 * @return whether the activity is closed after the error dialog of the given failure is accepted.
	 */
	public Boolean goBackOnError(AbstractException abstractException);

	// Analytics

	public Boolean shouldTrackOnFragmentStart();

	/**
	 * Name sent to analytics when the fragment starts and shouldTrackOnFragmentStart is TRUE.
	 */
	public String getScreenViewName();
}
