/*
 * Gives the app's activities a common lifecycle. onCreate either redirects to the splash or calls
 * innerOnCreate. innerOnCreate sets up the foreground reload, the optional update checks, the
 * debug shake detector and the deferred deep link observer, according to flags that subclasses
 * override. onStart/onStop pair the keyboard listener, onResume/onPause pair the shake detector,
 * and onResume also reloads on return to the foreground and triggers the update checks. The class
 * also offers helpers for forwarding the referrer, creating a fragment from an intent and showing
 * the default error dialog.
 */
package com.ixnerex.whitelabel.commons.domain

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.deferrer.DeferrerDeepLinkManager
import com.ixnerex.whitelabel.commons.fragment.FragmentFactory
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.services.ForceUpdateManager
import com.ixnerex.whitelabel.commons.shake.ShakeDetector
import com.ixnerex.whitelabel.commons.ui.dialogs.ErrorDialogFragment
import com.ixnerex.whitelabel.commons.ui.keyboard.KeyboardVisibilityEvent
import com.ixnerex.whitelabel.commons.ui.keyboard.UnRegister
import com.ixnerex.whitelabel.commons.ui.update.ForceUpdateViewModel
import com.ixnerex.whitelabel.commons.utils.ReferrerUtils
import com.ixnerex.whitelabel.commons.viewmodel.EnterForegroundViewModel

/**
 * Base of every activity of the app. Subclasses put their setup in [innerOnCreate]. An activity
 * that needs a country, opened while none is stored, goes through the splash first and comes back
 * as its next intent.
 */
abstract class AbstractActivity : AppCompatActivity() {

    /**
     * Read from the application on every access and never cached in the activity.
     */
    val applicationServices: ApplicationServices
        get() = AbstractApplication.instance.applicationServices

    open val shouldCheckForceUpdate: Boolean = false

    open val shouldCheckSuggestedUpdate: Boolean = false

    open val isDebugPanelEnable: Boolean = false

    val isKeyboardVisible: Boolean
        get() = KeyboardVisibilityEvent.isKeyboardVisible(this)

    /**
     * Stays null unless an update flag is on, which is why onResume calls it with ?.
     */
    private var forceUpdateViewModel: ForceUpdateViewModel? = null
    /**
     * Left uninitialized when onCreate redirects to the splash, or when an override of
     * innerOnCreate skips super; onResume checks isInitialized for that reason.
     */
    private lateinit var enterForegroundViewModel: EnterForegroundViewModel
    private var shakeDetector: ShakeDetector? = null
    private var keyboardUnRegister: UnRegister? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The splash intent is built from this intent so the activity can be reopened once a
        // country is chosen. finish and return skip innerOnCreate entirely.
        if (!isInitializationActivity() && isCountryRequiredForActivity() && !applicationServices.environment.hasCountry) {
            startActivity(applicationServices.navigator.getSplashIntent(this, intent))
            finish()
            return
        }
        innerOnCreate(savedInstanceState)
    }

    open fun innerOnCreate(savedInstanceState: Bundle?) {
        enterForegroundViewModel = ViewModelProvider(this)[EnterForegroundViewModel::class.java]

        if (shouldCheckForceUpdate || shouldCheckSuggestedUpdate) {
            forceUpdateViewModel = ViewModelProvider(this)[ForceUpdateViewModel::class.java].also {
                // Each new config is passed to ForceUpdateManager together with both flags.
                it.config.observe(this) { config ->
                    ForceUpdateManager.verifyAppUpdates(this, shouldCheckForceUpdate, shouldCheckSuggestedUpdate, config)
                }
            }
        }

        if (isDebugPanelEnable) {
            shakeDetector = ShakeDetector(this)
        }

        if (registerDeferredDeepLink()) {
            DeferrerDeepLinkManager.deferrerLink().observe(this) { consumable ->
                consumable.handle(DeferrerLinkHandler(this))
            }
        }
    }

    /**
     * The new intent becomes the activity's intent: subclasses read [getIntent] when they handle
     * it, some of them later (HomeActivity once its window has the focus).
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so keyboardOpenListener is only called
        // while the activity is started.
        keyboardUnRegister = KeyboardVisibilityEvent.registerEventListener(this) { isOpen ->
            keyboardOpenListener(isOpen)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitializationActivity() && ::enterForegroundViewModel.isInitialized) {
            // Reloads the handlers and web view settings when the remote config changed while
            // the app was in background.
            enterForegroundViewModel.load()
        }
        // Checked on each resume, not only at creation, so coming back to the activity goes
        // through it again.
        if (shouldCheckForceUpdate) {
            ForceUpdateManager.showForceUpdateIfAlreadyActivated(this)
        }
        forceUpdateViewModel?.loadIfNeeded()
        shakeDetector?.start()
    }

    override fun onPause() {
        // Stopped before super.onPause, mirroring the start after super.onResume, so shakes are
        // detected only while the activity is resumed.
        shakeDetector?.stop()
        super.onPause()
    }

    override fun onStop() {
        keyboardUnRegister?.unregister()
        keyboardUnRegister = null
        ForceUpdateManager.onActivityStop()
        super.onStop()
    }

    /**
     * True only for the activity that runs the app's start (the splash); it is opened without a
     * country and skips the foreground reload.
     */
    open fun isInitializationActivity(): Boolean = false

    /**
     * Return false for screens that may open before a country is stored; onCreate then skips the
     * splash redirect.
     */
    open fun isCountryRequiredForActivity(): Boolean = true

    /**
     * Activities returning true open the deferred deep link (install referrer, Adjust, Facebook)
     * once it arrives.
     */
    open fun registerDeferredDeepLink(): Boolean = false

    open fun keyboardOpenListener(isOpen: Boolean) {}

    /**
     * Shows the generic error dialog; confirming it closes the activity.
     */
    fun showDefaultErrorDialog() {
        ErrorDialogFragment.showDialog(
            this,
            message = getString(R.string.wl_default_error_message),
            positiveOption = getString(android.R.string.ok)
        )
    }

    /**
     * Hands this activity's referrer on to the next one, unless the intent already carries one, so
     * that open-app tracking sees who opened the app.
     */
    fun addOriginalReferrerIfNeeded(intent: Intent): Intent {
        // Either extra counts: an intent with only EXTRA_REFERRER_NAME keeps it and gets no
        // EXTRA_REFERRER. The given intent is changed in place and returned for chaining.
        if (!intent.hasExtra(Intent.EXTRA_REFERRER) && !intent.hasExtra(Intent.EXTRA_REFERRER_NAME)) {
            // Nothing is added when this activity has no referrer.
            ReferrerUtils.getReferrer(this)?.let { intent.putExtra(Intent.EXTRA_REFERRER, it) }
        }
        return intent
    }

    /**
     * Builds the fragment that the intent names in its [FragmentInfo] extra; the other extras are
     * added to the fragment's arguments.
     */
    fun createFragmentFromFragmentInfo(intent: Intent): Fragment? {
        val fragmentInfo: FragmentInfo = intent.getParcelableExtra(EXTRA_FRAGMENT_INFO) ?: return null
        // Dropping the info extra keeps it out of the fragment's arguments; additionalArguments is
        // null when the intent has no extras at all.
        val additionalArguments = intent.extras?.apply { remove(EXTRA_FRAGMENT_INFO) }
        return FragmentFactory.createFragment(fragmentInfo, additionalArguments)
    }

    companion object {
        private const val EXTRA_FRAGMENT_INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO"
    }
}
