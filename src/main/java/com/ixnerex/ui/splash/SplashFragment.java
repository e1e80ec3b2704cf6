/*
 * Decides where the app goes after the splash. It runs a configuration use case once, then
 * finishes the activity after starting one of four screens. With no configuration it starts the
 * welcome screen. Otherwise it starts the deep-link or URL target, fires the notification's
 * PendingIntent, or falls back to the home screen. A notification start into a task where this
 * activity is not the root skips the splash layout and shows the loading indicator instead.
 * Otherwise the logo stays up for at least SPLASH_DELAY milliseconds.
 */
package com.ixnerex.ui.splash;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.applib.R;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.ui.welcome.WelcomeActivity;
import com.ixnerex.usecase.ConfigurationUseCase;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class SplashFragment extends AbstractFragment {

	private static final Logger LOGGER = LoggerUtils.getLogger(SplashFragment.class);
	private Handler handler = new Handler();
	/**
	 * Minimum splash time in milliseconds, measured against the use case's execution time.
	 */
	private static final long SPLASH_DELAY = 1000L;
	private ConfigurationUseCase configurationUseCase;
	private boolean startedFromNotification;
	private boolean silentSplashStart;
	
	/**
	 * Posted on the handler to delay navigation. onPause removes it, so no activity is started
	 * while the fragment is paused.
	 */
	private Runnable delayRunnable = new Runnable() {
		@Override
		public void run() {
			startNextActivity();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startedFromNotification = SplashActivity.ACTION_VIEW_FROM_NOTIFICATION.equals(getActivity().getIntent().getAction());
		//Para las notificaciones de push, no mostramos el splash si la actividad no es la raiz del task.
		silentSplashStart =  startedFromNotification && !getActivity().isTaskRoot();
		// Retained, so onCreate is not repeated on configuration changes and the use case and
		// flags computed here survive.
		setRetainInstance(true);
		configurationUseCase = new ConfigurationUseCase();

		Intent intent = getActivity().getIntent();
		Uri data = intent.getData();
		// Only VIEW intents with data are tagged. The http and https schemes count as URL loads,
		// and any other scheme counts as a deep link.
		if ((data != null) && Intent.ACTION_VIEW.equals(intent.getAction())) {
			AppLoadingSource appLoadingSource;
			if (data.getScheme().startsWith("http")) {
				appLoadingSource = AppLoadingSource.URL;
			} else {
				appLoadingSource = AppLoadingSource.DEEPLINK;
			}
			appLoadingSource.flagIntent(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// In a silent start no view is inflated and null is returned, so nothing is drawn.
		if(!silentSplashStart){
			view = inflater.inflate(R.layout.splash_fragment, null);
			ImageView logo = (ImageView)view.findViewById(R.id.logo);
			logo.setImageResource(CoreAndroidApplication.get().getAppContext().isDecolar() ? R.drawable.logo_splash_decolar : R.drawable.logo_splash_despegar);
		}
		return view;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(configurationUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(configurationUseCase, this);
		handler.removeCallbacks(delayRunnable);
		configurationUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		//Solo mostramos el loading cuando el splash no se muestra.
		if (silentSplashStart) {
			super.onStartUseCase();
		}
	}
	
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				
				AppStatusService.verifyRemoteConfiguration();
				
				// Pads the splash out to SPLASH_DELAY. A 300 ms configuration load posts the
				// runnable after 700 ms, while a 1200 ms load or a silent start navigates at once.
				if ((configurationUseCase.getExecutionTime() < SPLASH_DELAY) && !silentSplashStart) {
					handler.postDelayed(delayRunnable, SPLASH_DELAY - configurationUseCase.getExecutionTime());
				} else {
					startNextActivity();
				}
			}
		});
	}

	private void startNextActivity() {
		Intent intent = getActivity().getIntent();
		Uri uri = intent.getData();
		// A null configuration sends the user to the welcome screen, which receives the original
		// data and action so it can still route them after a country is picked.
		if (configurationUseCase.getCurrentConfiguration() == null) {
			LOGGER.debug("No default country code in shared preferences.");
			WelcomeActivity.start(getActivity(), uri, intent.getAction());
		} else {
			boolean nextActivityStarted = false;
			if ((uri != null) && Intent.ACTION_VIEW.equals(intent.getAction())) {
				PromotionsApi.get().getPromotionsManager().onStartAppFromUri(uri);
				CoreAndroidApplication.get().getUriMapper().startActivityFromUri(getActivity(), configurationUseCase.getCurrentConfiguration(), uri);
				nextActivityStarted = true;
			} else if(startedFromNotification){
				// A missing extra or a failed send is caught and logged. nextActivityStarted then
				// stays false and the home screen is started instead.
				try{
					PendingIntent pendingIntent = intent.getParcelableExtra(SplashActivity.PENDING_INTENT_EXTRA);
					pendingIntent.send();
					nextActivityStarted = true;					
				}catch(Exception e){
					CoreAndroidApplication.get().getExceptionHandler().logHandledException("Exception sending PendingItent from notification.", e);
				}
			}

			if (!nextActivityStarted) {
				intent = CoreAndroidApplication.get().createHomeActivityIntent(getActivity(), configurationUseCase.getCurrentConfiguration());
				AppLoadingSource.NORMAL.flagIntent(intent);
				startActivity(intent);
			}
		}
		// Reached on every path, so the splash never stays behind the screen it started.
		getActivity().finish();
	}

}
