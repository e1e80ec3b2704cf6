/*
 * Shows a brand-specific splash screen while the splash view model loads remote configuration,
 * then decides where the user goes next. On success, the country list picks one of three paths. If
 * the environment already has a country, the flow moves straight on. If selection is enabled, a
 * country selector opens. Otherwise the single country is applied and onboarding is shown. Each
 * path that continues ends in onLoadFinishedAndCountryConfigured, which tracks the app open,
 * starts a forwarded intent, a push deep link or the home screen, and finishes this activity. A
 * performance trace and a time checkpoint start on the first resume and stop when configuration
 * finishes.
 */
package com.ixnerex.whitelabel.home.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.commons.utils.ReferrerUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.databinding.WlActivitySplashBinding
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel
import com.ixnerex.whitelabel.home.ui.country.onboarding.factory.CountrySelectorViewModelFactory
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.launch

class SplashActivity : AbstractActivity() {

    /**
     * Stays null until innerOnCreate assigns it; every use is null-guarded.
     */
    private var performanceTracker: PerformanceTracker? = null
    /**
     * Holds the trace from the first onResume until configuration finishes, then is cleared so it
     * is never stopped twice.
     */
    private var splashLoadingTrace: PerformanceTracker.BasicTrace? = null
    /**
     * One-shot guard so the loading trace and Splash start time are set only on the first resume
     * of this instance.
     */
    private var shouldStartLoadingTrace = true

    private lateinit var binding: WlActivitySplashBinding
    private lateinit var splashViewModel: SplashViewModel
    private lateinit var countrySelectorOnBoardingViewModel: CountrySelectorOnBoardingViewModel
    private lateinit var countrySelectionResult: ActivityResultLauncher<Intent>
    private lateinit var onBoardingResult: ActivityResultLauncher<Intent>

    private var isResumingAfterCountrySelection = false

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // The AppStart checkpoint is stopped first, before base-class setup and layout inflation
        // run.
        AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.AppStart)
        super.innerOnCreate(savedInstanceState)
        binding = WlActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSplashAnimation()

        // Both launchers are registered during creation, because the Activity Result API requires
        // registration before the activity is started.
        countrySelectionResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onCountrySelectionResult(result)
        }
        // The onboarding result is ignored: however onboarding returns, the flow continues to the
        // next screen.
        onBoardingResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onLoadFinishedAndCountryConfigured()
        }

        // Providers are keyed to this activity, so both view models survive configuration changes;
        // the country selector one needs a factory taking the application.
        splashViewModel = ViewModelProvider(this)[SplashViewModel::class.java]
        countrySelectorOnBoardingViewModel = ViewModelProvider(
            this,
            CountrySelectorViewModelFactory(AbstractApplication.getInstance())
        )[CountrySelectorOnBoardingViewModel::class.java]

        // Only SUCCESS and ERROR are acted on; any other status leaves the splash showing. On
        // success the payload is used as the country list.
        splashViewModel.loadedRemoteConfig.observe(this) { remoteConfigResult ->
            when (remoteConfigResult.status) {
                Status.SUCCESS -> onLoadConfigFinish(remoteConfigResult.data!!)
                Status.ERROR -> showDefaultErrorDialog()
                else -> {}
            }
        }

        initObserverState()

        // Set after the observer and before loading; onResume, which runs after creation, reads it
        // to start the trace.
        performanceTracker = AbstractApplication.getInstance().applicationServices.performanceTracker
        loadConfig()
    }

    private fun setupSplashAnimation() {
        // Lowercased so the match against the lowercase constants ignores case, e.g. "Viajanet"
        // selects the animated branch.
        val brandName = AbstractApplication.getInstance().applicationServices.brandName.lowercase()
        when (brandName) {
            VIAJANET_BRAND_NAME -> {
                binding.animationView.visibility = View.VISIBLE
                binding.imageView.visibility = View.GONE
                // Limits playback to the first 0.685 of the animation's progress range.
                binding.animationView.setMinAndMaxProgress(0f, 0.685f)
                binding.animationView.resumeAnimation()
            }
            DECOLAR_BRAND_NAME -> {
                binding.imageView.visibility = View.GONE
                binding.temporalShakiraSplash.root.visibility = View.VISIBLE
                binding.temporalShakiraSplash.shakiraLogoImageView.setImageDrawable(getDrawable(R.drawable.shakira_decolar_logo))
                binding.temporalShakiraSplash.shakiraImage.setImageDrawable(getDrawable(R.drawable.shakira_image))
            }
            DESPEGAR_BRAND_NAME -> {
                binding.imageView.visibility = View.GONE
                binding.temporalShakiraSplash.root.visibility = View.VISIBLE
                binding.temporalShakiraSplash.shakiraLogoImageView.setImageDrawable(getDrawable(R.drawable.shakira_despegar_logo))
                binding.temporalShakiraSplash.shakiraImage.setImageDrawable(getDrawable(R.drawable.shakira_image))
            }
            else -> {
                // Any other brand hides the animation and shows the static splash logo from the
                // brand config.
                binding.animationView.visibility = View.GONE
                ImageLoader.loadImage(applicationServices.brandConfig.splashLogoResId, binding.imageView)
            }
        }
    }

    private fun initObserverState() {
        // Collects the selector view model's state for as long as the lifecycle scope lives; each
        // collected value is discarded.
        lifecycleScope.launch {
            countrySelectorOnBoardingViewModel.state.collect { }
        }
    }

    override fun isInitializationActivity(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        startLoadingTraceIfNeeded()
        applyWebViewResetLocaleWorkaround()
        if (isResumingAfterCountrySelection) {
            isResumingAfterCountrySelection = false
        }
    }

    /**
     * Read from remote config on every access, with true passed as the fallback argument.
     */
    private val isPerformanceTrackerEnabled: Boolean
        get() = RemoteConfig.getBoolean("AND_PERFORMANCE_TRACKER_ENABLED", true)

    private fun startLoadingTraceIfNeeded() {
        if (shouldStartLoadingTrace) {
            // The flag is cleared before the null check, so even without a tracker the start is
            // attempted only once; the Splash time checkpoint starts whether or not a tracker
            // exists.
            shouldStartLoadingTrace = false
            performanceTracker?.let {
                it.enabled = isPerformanceTrackerEnabled
                if (it.enabled) {
                    splashLoadingTrace = it.startTrace(SPLASH_LOADING_TRACE_NAME)
                }
            }
            AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.Splash)
        }
    }

    private fun onCountrySelectionResult(result: ActivityResult) {
        // OK continues to onboarding, CANCELED closes the splash, and any other code skips
        // onboarding and proceeds directly.
        when (result.resultCode) {
            RESULT_OK -> {
                isResumingAfterCountrySelection = true
                onBoardingResult.launch(OnBoardingActivity.getIntent(this))
            }
            RESULT_CANCELED -> finish()
            else -> onLoadFinishedAndCountryConfigured()
        }
    }

    private fun loadConfig() {
        splashViewModel.loadConfig()
    }

    private fun onLoadConfigFinish(countries: List<Country>) {
        // Stopped before any navigation, so the trace covers only configuration loading.
        stopLoadingTraceIfNeeded()
        // Order matters: an already configured country wins over the selector, and the selector
        // wins over applying a single country. If getUniqueCountryCode returns null, onboarding
        // still opens with no country update.
        if (applicationServices.environment.hasCountry) {
            onLoadFinishedAndCountryConfigured()
        } else if (CountrySelectorOnBoardingActivity.isCountrySelectionEnabled(countries)) {
            openCountrySelector()
        } else {
            val countryCode = CountrySelectorOnBoardingActivity.getUniqueCountryCode(countries)
            countryCode?.let {
                applicationServices.updateCountry(it, false)
                countrySelectorOnBoardingViewModel.trackSelectedCountryAB(it)
            }
            onBoardingResult.launch(OnBoardingActivity.getIntent(this))
        }
    }

    private fun stopLoadingTraceIfNeeded() {
        performanceTracker?.let {
            // The flag is re-read here, so if it turned false after the trace started, the trace
            // is dropped without stop() but still cleared. The Splash stop time is recorded only
            // when a tracker exists.
            it.enabled = isPerformanceTrackerEnabled
            splashLoadingTrace?.let { trace ->
                if (it.enabled) {
                    trace.stop()
                }
                splashLoadingTrace = null
            }
            AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.Splash)
        }
    }

    fun onLoadFinishedAndCountryConfigured() {
        trackOpenAppIfNeeded()
        startNextActivity()
    }

    private fun startNextActivity() {
        // A forwarded or deep-link intent takes priority; when none is usable, the home intent is
        // started instead.
        val nextIntent = getNextIntent()
        val navigator = applicationServices.navigator
        if (nextIntent != null) {
            // NEW_TASK with CLEAR_TASK replaces the flags the incoming intent carried, so any flags
            // set by its sender are discarded here.
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            navigator.safeStartActivity(this, nextIntent)
        } else {
            startActivity(addOriginalReferrerIfNeeded(navigator.getHomeIntent(this)))
        }
        // Notified after the next activity is started and before this one finishes.
        applicationServices.onSplashFinishLoading()
        finish()
    }

    private fun getNextIntent(): Intent? {
        // A forwarded intent is checked before the push deep-link extra; if it is rejected below,
        // the deep link is not tried and home is used.
        var nextIntent: Intent? = intent.getParcelableExtra(NEXT_INTENT_EXTRA)
        if (nextIntent != null) {
            // The explicit package is preferred, with the component's package as the fallback. If
            // both are null, the comparison fails and the intent is dropped with a warning.
            var packageName = nextIntent.`package`
            if (packageName == null) {
                packageName = nextIntent.component?.getPackageName()
            }
            if (getPackageName() != packageName) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Unexpected packageName in nextIntent, packageName=$packageName")
                nextIntent = null
            }
        } else {
            // The extra is read untyped; a non-String value casts to null and is treated like a
            // missing deep link.
            val uri = intent?.extras?.get(PUSH_DEEPLINK_EXTRA) as? String
            if (!uri.isNullOrBlank()) {
                val navigator = AbstractApplication.getInstance().applicationServices.navigator
                nextIntent = navigator.getStartWithDeepLinkIntent(this, Uri.parse(uri))
            }
        }
        return nextIntent
    }

    private fun openCountrySelector() {
        val navigator = applicationServices.navigator
        countrySelectionResult.launch(navigator.getCountrySelectionOnBoardingIntent(this))
    }

    private fun trackOpenAppIfNeeded() {
        // Defaults to true, so launches without this extra, such as a plain launcher start, are
        // tracked.
        if (intent.getBooleanExtra(SHOULD_TRACK_OPEN_APP_EXTRA, true)) {
            AbstractApplication.getInstance().applicationServices.openAppTracker.trackOpenApp(
                null,
                ReferrerUtils.getReferrer(this),
                true,
                this
            )
        }
    }

    /**
     * This is a workaround for a bug related with webviews and the locale of the app:
     * the locale is reset when a webview starts, so one is created once and the locale configured again.
     */
    private fun applyWebViewResetLocaleWorkaround() {
        // The flag lives in the companion object, so the workaround runs at most once per process.
        // It is set only after success, so a failure is retried on the next resume.
        if (!webViewResetLocaleWorkaroundApplied) {
            try {
                WebView(this).destroy()
                AbstractApplication.getInstance().configureLocale(baseContext)
                webViewResetLocaleWorkaroundApplied = true
            } catch (e: Exception) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(e)
            }
        }
    }

    companion object {

        private const val NEXT_INTENT_EXTRA = "nextIntentExtra"
        private const val SHOULD_TRACK_OPEN_APP_EXTRA = "shouldTrackOpenAppExtra"
        private const val SPLASH_LOADING_TRACE_NAME = "Splash"
        private const val PUSH_DEEPLINK_EXTRA = "deeplink"
        private const val DECOLAR_BRAND_NAME = "decolar"
        private const val DESPEGAR_BRAND_NAME = "despegar"
        private const val VIAJANET_BRAND_NAME = "viajanet"

        /**
         * Shared by every SplashActivity instance in the process, not reset per activity.
         */
        private var webViewResetLocaleWorkaroundApplied = false

        /**
         * With a null nextIntent, no extras are added, so getNextIntent falls back to the
         * deep-link extra or home and the open is tracked by default.
         */
        fun getIntent(context: Context, nextIntent: Intent?): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (nextIntent != null) {
                intent.putExtra(
                    SHOULD_TRACK_OPEN_APP_EXTRA,
                    !AbstractApplication.getInstance().applicationServices.navigator.isDeepLinkDispatcherActivity(nextIntent.component)
                )
                intent.putExtra(NEXT_INTENT_EXTRA, nextIntent)
            }
            return intent
        }
    }
}
