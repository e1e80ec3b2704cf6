/*
 * Carries out, for one framework fragment, the view, app bar, menu, loading and use case work that
 * the fragment forwards to it. The helper asks the fragment for its choices through FragmentIf, so
 * the fragment must implement that interface. onCreateView builds the view. onViewCreated then
 * resolves the app bar into the appBar and appBarActivity fields, and onCreateOptionsMenu and
 * onPrepareOptionsMenu later read those fields to decide where the menu lives. Use cases go to
 * ExecutorUtils, and the default listener methods reach the activity's loading dialog only through
 * the OnUIThread calls.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Does the work of the framework fragments (AbstractFragment, AbstractListFragment,
 * AbstractDialogFragment, ...), which delegate to it: builds the view from the base and content
 * layouts, sets up the app bar and its menu, runs use cases and delivers their events to listeners,
 * shows the loading dialog of the activity and the error dialog of failed use cases.
 */
public class FragmentHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(FragmentHelper.class);

	/**
	 * When onResumeUseCase runs a use case: MANUAL never (the fragment executes it), ONCE only if it
	 * never ran, ALWAYS on every resume unless it is running.
	 */
	public enum UseCaseTrigger {
		MANUAL,
		/**
		 * A use case that already finished still reports its unreported result under ONCE, without
		 * running again.
		 */
		ONCE,
		/**
		 * Under ALWAYS a finished use case is run again on resume, and a result not yet reported
		 * is not delivered first.
		 */
		ALWAYS
	}

	/**
	 * Set once by the constructor; every FragmentIf call below casts it.
	 */
	private Fragment fragment;
	/**
	 * Set by initAppBar to one of three things: the fragment's own Toolbar (also when it is
	 * hidden), the activity's Toolbar when the fragment uses that one, or null when the view has
	 * none.
	 */
	private Toolbar appBar;
	/**
	 * True when the fragment's menu belongs in the activity's options menu rather than in the
	 * Toolbar's own menu; both options menu methods read it.
	 */
	private boolean appBarActivity;

	public FragmentHelper(Fragment fragment) {
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}

	/**
	 * Casts on every call, so a fragment that does not implement FragmentIf fails here with a
	 * ClassCastException.
	 */
	public FragmentIf getFragmentIf() {
		return (FragmentIf)fragment;
	}

	/**
	 * Null when the fragment is detached (a null activity fails instanceof) or its activity does
	 * not implement ActivityIf; every loading method below then does nothing.
	 */
	public ActivityIf getActivityIf() {
		Activity activity = fragment.getActivity();
		return activity instanceof ActivityIf ? (ActivityIf)activity : null;
	}

	// ***************************************************************************************
	// Lifecycle
	// ***************************************************************************************

	public void onCreate(Bundle savedInstanceState) {
		LOGGER.trace("Executing onCreate on " + fragment);
	}

	/**
	 * Inflates the content layout, inside the base layout when the fragment has one. Returns null
	 * when the fragment has no content layout (it creates its own view).
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no content layout the base layout is skipped as well, so a base layout is never
		// inflated alone.
		Integer contentFragmentLayout = getFragmentIf().getContentFragmentLayout();
		if (contentFragmentLayout == null) {
			return null;
		}
		Integer baseFragmentLayout = getFragmentIf().getBaseFragmentLayout();
		if (baseFragmentLayout != null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself; the container only resolves the root's layout parameters.
			View baseView = inflater.inflate(baseFragmentLayout, container, false);
			ViewGroup contentHolder = (ViewGroup)baseView.findViewById(R.id.fragmentContent);
			if (contentHolder == null) {
				throw new IllegalStateException("The base layout of " + fragment.getClass().getSimpleName()
						+ " must hold a ViewGroup with the id fragmentContent");
			}
			// attachToRoot true puts the content inside fragmentContent and returns the holder,
			// which is why baseView is returned instead of this call's result.
			inflater.inflate(contentFragmentLayout, contentHolder, true);
			return baseView;
		}
		return inflater.inflate(contentFragmentLayout, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs only once the view exists, so initAppBar can find the appBar Toolbar in it.
		initAppBar(view);
	}

	/**
	 * The app bar of a fragment is the Toolbar of id appBar in its view (the base layout has one). A main
	 * fragment uses the app bar that its activity's screen already shows, and hides its own; otherwise its
	 * own becomes the action bar of the activity (the fragment's menu then goes to the options menu in both
	 * cases); a secondary fragment or a dialog keeps it as its own bar with its own menu. A fragment without
	 * app bar that uses the activity's one (shouldUseAppBarActivity) adds its menu to the options menu.
	 */
	private void initAppBar(View view) {
		// A null view, from a fragment without layout, is handled like a view with no Toolbar; so
		// is an appBar view that is not a Toolbar.
		View appBarView = view != null ? view.findViewById(R.id.appBar) : null;
		if (!(appBarView instanceof Toolbar)) {
			appBar = null;
			// Without its own Toolbar, a fragment gets a menu from this helper only when it asks
			// for the activity's bar and has a menu resource.
			if (getFragmentIf().shouldUseAppBarActivity() && getFragmentIf().getMenuResourceId() != null) {
				appBarActivity = true;
				fragment.setHasOptionsMenu(true);
			}
			return;
		}
		appBar = (Toolbar)appBarView;
		// A hidden bar keeps appBar pointing to it but skips all menu setup and afterInitAppBar.
		if (getFragmentIf().shouldHideAppBar()) {
			appBar.setVisibility(View.GONE);
			return;
		}
		Activity activity = fragment.getActivity();
		// A dialog's app bar is its own, as a secondary fragment's
		boolean secondary = Boolean.TRUE.equals(getFragmentIf().isSecondaryFragment())
				|| (fragment instanceof DialogFragment && ((DialogFragment)fragment).getShowsDialog());
		// Null when the activity is not an AbstractFragmentActivity or has no app bar yet; for
		// example, the first main fragment finds none and falls to the next branch.
		Toolbar activityAppBar = activity instanceof AbstractFragmentActivity ? ((AbstractFragmentActivity)activity).getAppBar() : null;
		// The root check tells whether the activity's Toolbar is in the window's view tree right
		// now; a Toolbar of a view that is no longer attached fails it, and this fragment's own
		// bar takes its place.
		if (!secondary && activityAppBar != null && activityAppBar.getRootView() == activity.getWindow().getDecorView()) {
			// The activity's screen already shows an app bar (its layout's or a main fragment's): the fragment uses it
			appBar.setVisibility(View.GONE);
			// From here on, getAppBar and findView(R.id.appBar) return the activity's Toolbar, not
			// the hidden one.
			appBar = activityAppBar;
			appBarActivity = true;
			if (getFragmentIf().getMenuResourceId() != null) {
				fragment.setHasOptionsMenu(true);
			}
		} else if (!secondary && activity instanceof AbstractFragmentActivity) {
			appBarActivity = true;
			((AbstractFragmentActivity)activity).initAppBar(appBar);
			// A fragment that builds its own options menu (onCreateOptionsMenu) keeps it
			if (getFragmentIf().getMenuResourceId() != null) {
				fragment.setHasOptionsMenu(true);
			}
		} else {
			// Secondary fragments, dialogs and fragments of an activity that is not an
			// AbstractFragmentActivity end here, with the menu on the Toolbar itself.
			appBarActivity = false;
			Integer menuResourceId = getFragmentIf().getMenuResourceId();
			if (menuResourceId != null) {
				// Clearing first means items already on the Toolbar, from its layout or an earlier
				// call, are replaced instead of repeated.
				appBar.getMenu().clear();
				appBar.inflateMenu(menuResourceId);
				// Same order as the options menu path: the fragment first adds its items, then
				// adjusts their state.
				getFragmentIf().onCreateAppBarOptionsMenu(appBar.getMenu(), activity.getMenuInflater());
				getFragmentIf().onPrepareAppBarOptionsMenu(appBar.getMenu());
				appBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Toolbar clicks go to the fragment's onOptionsItemSelected, so one
						// handler serves both the Toolbar menu and the options menu.
						return fragment.onOptionsItemSelected(item);
					}
				});
				// So the menu is prepared again when the activity invalidates its options menu
				fragment.setHasOptionsMenu(true);
			}
		}
		// afterInitAppBar receives the activity's Toolbar in the first branch and the fragment's
		// own in the others.
		getFragmentIf().afterInitAppBar(appBar);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Integer menuResourceId = getFragmentIf().getMenuResourceId();
		// Only fragments in options menu mode add items here; a fragment with its own Toolbar menu
		// was already filled by initAppBar.
		if (appBarActivity && menuResourceId != null) {
			// An activity that takes its main fragment's menu as its own (the hotel list, my trips, the profile)
			// has already put it in the options menu
			ActivityIf activityIf = getActivityIf();
			// Inflation is skipped only when the activity reports the same menu id; with no
			// ActivityIf or a different id the fragment's menu is inflated, and
			// onCreateAppBarOptionsMenu runs in both cases.
			if (activityIf == null || !menuResourceId.equals(activityIf.getMenuResourceId())) {
				inflater.inflate(menuResourceId, menu);
			}
			getFragmentIf().onCreateAppBarOptionsMenu(menu, inflater);
		}
	}

	/**
	 * When the activity rebuilds its options menu, the fragment's menu is prepared again, also the one
	 * of its own app bar.
	 */
	public void onPrepareOptionsMenu(Menu menu) {
		if (getFragmentIf().getMenuResourceId() != null) {
			if (appBarActivity) {
				getFragmentIf().onPrepareAppBarOptionsMenu(menu);
			} else if (appBar != null) {
				getFragmentIf().onPrepareAppBarOptionsMenu(appBar.getMenu());
			}
		}
	}

	/**
	 * Null before onViewCreated, after onDestroyView, or when the view has no Toolbar.
	 */
	public Toolbar getAppBar() {
		return appBar;
	}

	public void onStart() {
		FragmentIf fragmentIf = getFragmentIf();
		// Tracking needs an explicit TRUE from the fragment (null counts as no) and an analytics
		// sender configured in the application.
		if (Boolean.TRUE.equals(fragmentIf.shouldTrackOnFragmentStart()) && AbstractApplication.get().getAnalyticsSender() != null) {
			AbstractApplication.get().getAnalyticsSender().onFragmentStart(fragmentIf.getScreenViewName());
		}
	}

	public void onResume() {
		LOGGER.trace("Executing onResume on " + fragment);
	}

	public void onPause() {
		LOGGER.trace("Executing onPause on " + fragment);
	}

	public void onStop() {
		LOGGER.trace("Executing onStop on " + fragment);
	}

	public void onDestroyView() {
		// Drops the Toolbar together with the view; getAppBar returns null until initAppBar runs
		// again.
		appBar = null;
	}

	public void onDestroy() {
		LOGGER.trace("Executing onDestroy on " + fragment);
	}

	public void onDetach() {
		LOGGER.trace("Executing onDetach on " + fragment);
	}

	// ***************************************************************************************
	// Views and arguments
	// ***************************************************************************************

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		// The app bar of a fragment that uses its activity's is the activity's
		if (id == R.id.appBar && appBar != null) {
			// Checked before the view lookup, so this id finds the activity's Toolbar when the
			// fragment uses it, although the fragment's own hidden one is still in its view.
			return (V)appBar;
		}
		View view = fragment.getView();
		// Null before onCreateView or after the view is destroyed; the cast is unchecked, so a
		// wrong V fails only where the caller assigns it.
		return view != null ? (V)view.findViewById(id) : null;
	}

	public View inflate(int resource) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied;
		// the caller attaches the view.
		return LayoutInflater.from(fragment.getActivity()).inflate(resource, null);
	}

	public <E> E getArgument(String key) {
		return getArgument(key, null);
	}

	@SuppressWarnings("unchecked")
	public <E> E getArgument(String key, E defaultValue) {
		Bundle arguments = fragment.getArguments();
		// A missing arguments bundle, a missing key and a stored null all give the default; a
		// value of another type than E fails only when the caller uses it.
		E value = arguments != null ? (E)arguments.get(key) : null;
		return value != null ? value : defaultValue;
	}

	@SuppressWarnings("unchecked")
	public <E> E getExtra(String key) {
		Activity activity = fragment.getActivity();
		if (activity != null && activity.getIntent().getExtras() != null) {
			// Reads the extras of the activity's launch intent, not the fragment's arguments.
			return (E)activity.getIntent().getExtras().get(key);
		}
		return null;
	}

	/**
	 * Removes the fragment of the class (added with its class name as tag) from the fragment manager
	 * of this fragment.
	 *
	 * @return whether there was one to remove.
	 */
	public boolean removeFragment(Class<? extends Fragment> fragmentClass) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
		// A null fragment manager, as for a fragment not yet added, counts as nothing to remove.
		Fragment fragmentToRemove = fragmentManager != null ? fragmentManager.findFragmentByTag(fragmentClass.getSimpleName()) : null;
		if (fragmentToRemove != null) {
			// commit schedules the removal, so the fragment can still be found by tag until the
			// transaction runs.
			fragmentManager.beginTransaction().remove(fragmentToRemove).commit();
			return true;
		}
		return false;
	}

	/**
	 * Dismisses the dialog fragment of the class (shown with its class name as tag), if it is shown.
	 */
	public void dismissDialog(Class<? extends DialogFragment> dialogFragmentClass) {
		FragmentManager fragmentManager = fragment.getFragmentManager();
		Fragment dialogFragment = fragmentManager != null ? fragmentManager.findFragmentByTag(dialogFragmentClass.getSimpleName()) : null;
		// instanceof also skips a null lookup and a fragment of another kind under the same tag;
		// dismissAllowingStateLoss also works after the activity saved its state.
		if (dialogFragment instanceof DialogFragment) {
			((DialogFragment)dialogFragment).dismissAllowingStateLoss();
		}
	}

	/**
	 * Runs the runnable on the UI thread of the fragment's activity. Nothing runs when the fragment is
	 * not attached to an activity (the use case listeners are removed on pause, so this only happens
	 * while the activity is being replaced).
	 */
	public void executeOnUIThread(final Runnable runnable) {
		Activity activity = fragment.getActivity();
		// A finishing activity is skipped too, so no work is queued for a screen that is closing.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Checked again when the runnable runs, since the fragment can be detached
					// between posting and running.
					if (fragment.getActivity() != null) {
						runnable.run();
					}
				}
			});
		} else {
			LOGGER.debug("Runnable ignored, " + fragment.getClass().getSimpleName() + " is not attached to an activity");
		}
	}

	// ***************************************************************************************
	// Loading
	// ***************************************************************************************

	public void showLoading() {
		// Every loading method forwards to the activity and does nothing when getActivityIf is
		// null.
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.showLoading();
		}
	}

	public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.showLoading(loadingDialogBuilder);
		}
	}

	/**
	 * The OnUIThread variants let callers off the main thread, such as the use case listener
	 * methods below, reach the dialog.
	 */
	public void showLoadingOnUIThread() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.showLoadingOnUIThread();
		}
	}

	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder) {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.showLoadingOnUIThread(loadingDialogBuilder);
		}
	}

	public void dismissLoading() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.dismissLoading();
		}
	}

	public void dismissLoadingOnUIThread() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.dismissLoadingOnUIThread();
		}
	}

	// ***************************************************************************************
	// Use cases
	// ***************************************************************************************

	public void executeUseCase(AbstractUseCase useCase) {
		// ExecutorUtils runs the use case apart from the caller, which is why the listener methods
		// below use the OnUIThread loading calls.
		ExecutorUtils.execute(useCase);
	}

	public void executeUseCase(AbstractUseCase useCase, Long delaySeconds) {
		ExecutorUtils.schedule(useCase, delaySeconds);
	}

	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// With MANUAL nothing is executed here; the caller runs the use case itself.
		onResumeUseCase(useCase, listener, UseCaseTrigger.MANUAL);
	}

	/**
	 * Registers the listener on the use case and brings it up to date: a running use case reports its
	 * start, a finished one not yet reported reports its result. Then the trigger decides whether the
	 * use case is executed.
	 */
	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, UseCaseTrigger useCaseTrigger) {
		// A null use case, for example one not created yet, is ignored, and no listener is added.
		if (useCase == null) {
			return;
		}
		// Added before the state checks so the listener also gets the events of a run started
		// below; onPauseUseCase must remove it again.
		useCase.addListener(listener);
		if (useCase.isInProgress()) {
			// A running use case only replays its start, bringing back the loading dialog; its
			// finish arrives later through the listener, and the trigger is not consulted, so
			// ALWAYS does not start a second run.
			listener.onStartUseCase();
		} else if (useCase.isNotInvoked()) {
			// Example: a new use case under ONCE or ALWAYS runs now; under MANUAL it waits for the
			// caller's executeUseCase.
			if (!UseCaseTrigger.MANUAL.equals(useCaseTrigger)) {
				executeUseCase(useCase);
			}
		} else if (UseCaseTrigger.ALWAYS.equals(useCaseTrigger)) {
			executeUseCase(useCase);
		} else if (!useCase.isNotified()) {
			// Marked before notifying, so a later resume, as after a rotation, does not deliver
			// the same result again.
			useCase.markAsNotified();
			if (useCase.isFinishSuccessful()) {
				listener.onFinishUseCase();
			} else if (useCase.isFinishFailed()) {
				// A use case in neither finish state reports nothing here but is still marked as
				// notified.
				listener.onFinishFailedUseCase(useCase.getAbstractException());
			}
		}
	}

	public void onPauseUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		if (useCase != null) {
			// Stops callbacks while paused; a result that arrives meanwhile reaches the listener
			// through the notify branch of the next onResumeUseCase, if the use case is still not
			// marked as notified.
			useCase.removeListener(listener);
		}
	}

	// ***************************************************************************************
	// Default use case listener
	// ***************************************************************************************

	public void onStartUseCase() {
		// Default listener behaviour: the loading dialog appears when a use case starts and goes
		// when it finishes, through the OnUIThread calls because events may come from worker
		// threads.
		showLoadingOnUIThread();
	}

	public void onUpdateUseCase() {
		// Nothing by default
	}

	public void onFinishUseCase() {
		dismissLoadingOnUIThread();
	}

	/**
	 * Dismisses the loading dialog and shows the error of the failure; the activity is closed after the
	 * error unless the fragment's goBackOnError says otherwise.
	 */
	public void onFinishFailedUseCase(AbstractException abstractException) {
		dismissLoadingOnUIThread();
		// Only an explicit TRUE keeps going back; null or false marks the exception so that its
		// error dialog leaves the activity open.
		if (!Boolean.TRUE.equals(getFragmentIf().goBackOnError(abstractException))) {
			DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
		}
		// The mark must be set before this call, so that the application's exception handler sees
		// it when it shows the error.
		AbstractApplication.get().getExceptionHandler().handleThrowable(abstractException);
	}

	public Boolean goBackOnError(AbstractException abstractException) {
		// Default answer for FragmentIf.goBackOnError: the one DialogErrorDisplayer keeps for the
		// exception.
		return DialogErrorDisplayer.goBackOnError(abstractException);
	}
}
