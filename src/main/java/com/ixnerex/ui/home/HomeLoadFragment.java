/*
 * Runs two use cases in a chain from a retained fragment that has no view: first the
 * initialization use case, which is set to trigger only once, then, from its listener, the app
 * rating use case. Both listeners are attached on resume and detached on pause. Each listener
 * posts only its visible change, the tutorial activity or the rating dialog, to the UI thread, and
 * does the rest of its work on the thread that finished the use case.
 */
package com.ixnerex.ui.home;

import android.os.Bundle;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.tutorial.TutorialManager;
import com.ixnerex.tutorial.TutorialWizardActivity;
import com.ixnerex.ui.rating.RateMeDialogFragment;
import com.ixnerex.usecase.InitializationManagerUseCase;
import com.ixnerex.usecase.rating.AppRatingHomeLoadedUseCase;

/**
 * What the home screen does each time it is loaded, with no view of its own: first the tutorial, shown once for each
 * version that brings new tutorial steps; then the load is counted for the app rating, and the request to rate the
 * app is shown when the rating rule (the site's raters settings and the load counts) says so.
 */
public class HomeLoadFragment extends AbstractFragment {

	private static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";

	private CurrentConfiguration currentConfiguration;
	private InitializationManagerUseCase initializationManagerUseCase;
	private AppRatingHomeLoadedUseCase appRatingHomeLoadedUseCase;

	/**
	 * The listeners decide where the use case finishes (mostly off the main thread) and hand to the main thread only
	 * what is to be shown.
	 */
	private EmptyDefaultUseCaseListener initializationListener = new EmptyDefaultUseCaseListener() {

		@Override
		public void onFinishUseCase() {
			// Read on the thread that finished the use case; only the start of the activity and
			// the shown mark run on the UI thread.
			final TutorialManager tutorialManager = initializationManagerUseCase.getTutorialManager();
			if (tutorialManager.hasToShowTutorial(currentConfiguration)) {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						TutorialWizardActivity.start(getActivity(), currentConfiguration, tutorialManager);
						// Marked as shown immediately after the wizard starts, so later loads do
						// not show it again.
						initializationManagerUseCase.setTutorialAsShown();
					}
				});
			}
			// Started whether or not the tutorial was shown, so every load is counted for the
			// rating.
			executeUseCase(appRatingHomeLoadedUseCase);
		}
	};

	private EmptyDefaultUseCaseListener appRatingListener = new EmptyDefaultUseCaseListener() {

		@Override
		public void onFinishUseCase() {
			// The dialog is posted to the UI thread because showing it uses the fragment's views
			// and fragment manager.
			if (appRatingHomeLoadedUseCase.getAppRating().shouldShowDialog()) {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						RateMeDialogFragment.show(HomeLoadFragment.this);
					}
				});
			}
		}
	};

	public static Bundle createArguments(CurrentConfiguration currentConfiguration) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(CURRENT_CONFIGURATION_EXTRA, currentConfiguration);
		return arguments;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One load of the home screen, however often it is recreated
		setRetainInstance(true);
		currentConfiguration = getArgument(CURRENT_CONFIGURATION_EXTRA);
		initializationManagerUseCase = new InitializationManagerUseCase(currentConfiguration);
		appRatingHomeLoadedUseCase = new AppRatingHomeLoadedUseCase();
	}

	@Override
	public void onResume() {
		super.onResume();
		// ONCE: initialization runs only once for this retained instance, not again on each return
		// to the home screen.
		onResumeUseCase(initializationManagerUseCase, initializationListener, FragmentHelper.UseCaseTrigger.ONCE);
		// Attaches the rating listener, so a result that arrives while the fragment is resumed can
		// show the dialog.
		onResumeUseCase(appRatingHomeLoadedUseCase, appRatingListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detached on pause, so a result arriving while paused does not start an activity or show
		// a dialog from this fragment.
		onPauseUseCase(initializationManagerUseCase, initializationListener);
		onPauseUseCase(appRatingHomeLoadedUseCase, appRatingListener);
	}
}
