/*
 * Every lifecycle callback calls super first and then the same callback of a FragmentHelper; the
 * views, arguments, loading dialog and use case methods just forward to that helper. The layout
 * and app bar settings return defaults for subclasses to override. Because the use case listener
 * methods are here too, the fragment itself can be passed as a listener. onDestroyView keeps a
 * retained dialog from being dismissed when the activity is recreated.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;

/**
 * Base dialog fragment, with the same services as {@link AbstractFragment} (delegated to a
 * {@link FragmentHelper}). Shown with show(...) it is a dialog; added to a container it is an embedded
 * fragment.
 */
public abstract class AbstractDialogFragment extends DialogFragment implements FragmentIf {

	/**
	 * Created by the application rather than here, so the application chooses the helper class;
	 * null until the first getFragmentHelper call.
	 */
	private FragmentHelper fragmentHelper;

	private FragmentHelper getFragmentHelper() {
		// Lazy creation lets any method reach the helper, even one called before onCreate.
		if (fragmentHelper == null) {
			fragmentHelper = AbstractApplication.get().createFragmentHelper(this);
		}
		return fragmentHelper;
	}

	@Override
	public ActivityIf getActivityIf() {
		return getFragmentHelper().getActivityIf();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentHelper().onCreate(savedInstanceState);
	}

	/**
	 * Adds a value to the arguments of this fragment, before it is shown.
	 */
	public void addParameter(String key, Serializable value) {
		// Existing arguments are reused, so several calls add up; a new Bundle is set only the
		// first time.
		Bundle arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
			setArguments(arguments);
		}
		arguments.putSerializable(key, value);
	}

	/**
	 * Makes the dialog as wide as the given dimension, but never wider than the screen.
	 */
	public void adjustDialogWidth(Dialog dialog, int dimenResId) {
		// Does nothing when there is no dialog or no window, as for an embedded fragment.
		if (dialog != null && dialog.getWindow() != null) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Example: a 600 px dimension on a 480 px wide screen gives 480, and on a 1080 px
			// screen it stays 600; the height follows the content.
			int width = Math.min(getResources().getDimensionPixelSize(dimenResId), displayMetrics.widthPixels);
			dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Shows the fragment inside the container of this fragment's view with the given id.
	 */
	public void attachNestedFragment(int containerId, Fragment fragment) {
		// Uses the child fragment manager, so the nested fragment lives inside this one. commit
		// runs the replace later, not at once, and throws if called after the state has been
		// saved.
		getChildFragmentManager().beginTransaction().replace(containerId, fragment, fragment.getClass().getSimpleName()).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getFragmentHelper().onCreateView(inflater, container, savedInstanceState);
		// When the helper builds no view, the Fragment default returns null, and a shown dialog
		// then takes its content from onCreateDialog.
		return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getFragmentHelper().onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		// Here and in the hooks below, super runs first, so the helper always sees the fragment
		// already in its new state.
		super.onStart();
		getFragmentHelper().onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		getFragmentHelper().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		getFragmentHelper().onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		getFragmentHelper().onStop();
	}

	@Override
	public void onDestroyView() {
		// A retained dialog would otherwise be dismissed when its activity is recreated
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
		getFragmentHelper().onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getFragmentHelper().onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getFragmentHelper().onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getFragmentHelper().onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		getFragmentHelper().onPrepareOptionsMenu(menu);
	}

	// ***************************************************************************************
	// Views and arguments
	// ***************************************************************************************

	@Override
	public <V extends View> V findView(int id) {
		return getFragmentHelper().findView(id);
	}

	/**
	 * @return the view with the id inside the given view.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		// The cast is unchecked: a wrong expected type fails with ClassCastException where the
		// caller assigns the result, and an id that is not found gives null.
		return (V)view.findViewById(id);
	}

	@Override
	public View inflate(int resource) {
		return getFragmentHelper().inflate(resource);
	}

	@Override
	public <E> E getArgument(String key) {
		return getFragmentHelper().getArgument(key);
	}

	@Override
	public <E> E getArgument(String key, E defaultValue) {
		return getFragmentHelper().getArgument(key, defaultValue);
	}

	@Override
	public <E> E getExtra(String key) {
		return getFragmentHelper().getExtra(key);
	}

	public boolean removeFragment(Class<? extends Fragment> fragmentClass) {
		return getFragmentHelper().removeFragment(fragmentClass);
	}

	public void dismissDialog(Class<? extends DialogFragment> dialogFragmentClass) {
		getFragmentHelper().dismissDialog(dialogFragmentClass);
	}

	@Override
	public void executeOnUIThread(Runnable runnable) {
		getFragmentHelper().executeOnUIThread(runnable);
	}

	// ***************************************************************************************
	// Layout and app bar
	// ***************************************************************************************

	/**
	 * By default the content goes below an app bar (a Toolbar of id appBar).
	 */
	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.base_fragment;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return null;
	}

	@Override
	public Integer getMenuResourceId() {
		return null;
	}

	@Override
	public Boolean isSecondaryFragment() {
		// These defaults are shared by every dialog fragment; subclasses override the ones they
		// need.
		return false;
	}

	@Override
	public boolean shouldUseAppBarActivity() {
		return false;
	}

	@Override
	public boolean shouldHideAppBar() {
		return false;
	}

	@Override
	public Toolbar getAppBar() {
		return getFragmentHelper().getAppBar();
	}

	/**
	 * Empty hooks for subclasses.
	 */
	@Override
	public void afterInitAppBar(Toolbar appBar) {
		// Nothing by default
	}

	@Override
	public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater) {
		// Nothing by default
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		// Nothing by default
	}

	// ***************************************************************************************
	// Loading
	// ***************************************************************************************

	@Override
	public void showLoading() {
		// The loading methods only forward, so the helper decides which dialog is shown.
		getFragmentHelper().showLoading();
	}

	@Override
	public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
		getFragmentHelper().showLoading(loadingDialogBuilder);
	}

	@Override
	public void showLoadingOnUIThread() {
		getFragmentHelper().showLoadingOnUIThread();
	}

	@Override
	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder) {
		getFragmentHelper().showLoadingOnUIThread(loadingDialogBuilder);
	}

	@Override
	public void dismissLoading() {
		getFragmentHelper().dismissLoading();
	}

	@Override
	public void dismissLoadingOnUIThread() {
		getFragmentHelper().dismissLoadingOnUIThread();
	}

	// ***************************************************************************************
	// Use cases
	// ***************************************************************************************

	@Override
	public void executeUseCase(AbstractUseCase useCase) {
		getFragmentHelper().executeUseCase(useCase);
	}

	@Override
	public void executeUseCase(AbstractUseCase useCase, Long delaySeconds) {
		// The delay is given in seconds.
		getFragmentHelper().executeUseCase(useCase, delaySeconds);
	}

	@Override
	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		getFragmentHelper().onResumeUseCase(useCase, listener);
	}

	@Override
	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, FragmentHelper.UseCaseTrigger useCaseTrigger) {
		getFragmentHelper().onResumeUseCase(useCase, listener, useCaseTrigger);
	}

	@Override
	public void onPauseUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		getFragmentHelper().onPauseUseCase(useCase, listener);
	}

	@Override
	public void onStartUseCase() {
		// The fragment is itself a DefaultUseCaseListener, so it can be passed as the listener;
		// its callbacks forward to the helper.
		getFragmentHelper().onStartUseCase();
	}

	@Override
	public void onUpdateUseCase() {
		getFragmentHelper().onUpdateUseCase();
	}

	@Override
	public void onFinishUseCase() {
		getFragmentHelper().onFinishUseCase();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		getFragmentHelper().onFinishFailedUseCase(abstractException);
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return getFragmentHelper().goBackOnError(abstractException);
	}

	// ***************************************************************************************
	// Analytics
	// ***************************************************************************************

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		// Off by default; subclasses return true to opt in.
		return false;
	}

	@Override
	public String getScreenViewName() {
		// getClass gives the runtime subclass, so each dialog reports its own name; for example, a
		// subclass MyDialog yields "MyDialog".
		return getClass().getSimpleName();
	}
}
