/*
 * Sets up push notifications: notification channels, the Firebase token, device registration and
 * silent-push topic subscriptions tied to the current country. init must run first, because every
 * other entry point uses the scope and preferences it assigns. Country changes and splash
 * completion start background jobs that rebuild channels under a mutex and, separately, refresh
 * topic subscriptions. A new token is kept in memory and preferences, then triggers topic
 * subscription. Topic and channel work is skipped while the environment has no country code.
 */
package com.ixnerex.whitelabel.communications.listeners

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.communications.services.CommunicationsSharedPreferences
import com.ixnerex.whitelabel.communications.services.MauiService
import com.ixnerex.whitelabel.communications.topics.SilentPushTopicSubscriber
import com.ixnerex.whitelabel.communications.utils.NotificationChannelManager
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

object CommunicationsApi {

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if they are read before
     * init.
     */
    private lateinit var externalScope: CoroutineScope
    internal lateinit var sharedPreferences: CommunicationsSharedPreferences

    /**
     * Stays null until preloadFirebaseFcmToken or onNewToken sets it.
     */
    var firebaseFcmToken: String? = null
        internal set

    // Serializes notification channel updates
    private val mutex = Mutex()

    fun init(context: Context, externalScope: CoroutineScope = GlobalScope) {
        this.externalScope = externalScope
        // The application context is taken, so the preferences do not keep the passed Context
        // alive.
        sharedPreferences = context.applicationContext.let { CommunicationsSharedPreferences(it) }
    }

    fun onCountryUpdate(isUserAction: Boolean, isInitialCountrySelection: Boolean) {
        // Only user-made changes after the first selection count: isUserAction=true with
        // isInitialCountrySelection=true does nothing.
        if (isUserAction && !isInitialCountrySelection) {
            externalScope.launch(Dispatchers.IO) {
                try {
                    // Notification channels exist only from API 26, which is also what
                    // updateChannels requires.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        updateChannels()
                    }
                } catch (e: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                        "CommunicationsApi: on country update error",
                        e
                    )
                }
            }
            // Runs in its own job, with no ordering against the channel update above.
            updateSilentPushTopicSubscriptionsIfNeeded()
        }
    }

    fun onSplashFinish() {
        externalScope.launch(Dispatchers.IO) {
            try {
                // Channels are rebuilt when none were created yet, or on every start when the
                // remote flag is on (it defaults to false).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (!NotificationChannelManager.areChannelsCreated() ||
                            RemoteConfig.getBoolean("AND_UPDATE_CHANNELS_ON_APP_START_ENABLED", false))) {
                    updateChannels()
                }
            } catch (e: Exception) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "CommunicationsApi: on splash finish error",
                    e
                )
            }
        }
        updateSilentPushTopicSubscriptionsIfNeeded()
    }

    /**
     * The token is stored before topic subscription starts, so the subscriber sees it.
     */
    internal fun onNewToken(token: String) {
        firebaseFcmToken = token
        sharedPreferences.saveToken(token)
        subscribeToSilentPushTopics()
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    internal suspend fun updateChannels() {
        // Without a country code this does nothing, and the channels stay unmarked as created.
        AbstractApplication.getInstance().applicationServices.environment.countryCode?.let {
            updateChannelsFromConfig()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private suspend fun updateChannelsFromConfig() {
        // Concurrent callers cannot interleave the clear-and-recreate step, and the created flag
        // is set only once the update returns.
        mutex.withLock {
            NotificationChannelManager.updateWithDefaultChannels(clearPrevious = true)
            sharedPreferences.setChannelsCreated()
        }
    }

    /**
     * Returns as soon as the job is launched; the token field is filled later, on IO.
     */
    suspend fun preloadFirebaseFcmToken() {
        externalScope.launch(Dispatchers.IO) {
            try {
                (sharedPreferences.getToken() ?: FirebaseMessaging.getInstance().token.await().also {
                    sharedPreferences.saveToken(it)
                }).also {
                    firebaseFcmToken = it
                    // Only a non-null token is forwarded to Adjust.
                    it?.let(AdjustTracker::setPushToken)
                }
            } catch (e: Exception) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Exception preloading firebaseFcmToken", e)
            }
        }
    }

    /**
     * Registers the push token for the selected site and the logged user, if any; the token is
     * saved once the server accepts it. Throws when no site is selected or the server refuses it.
     */
    suspend fun registerDevice(token: String) {
        // checkNotNull throws IllegalStateException with this message.
        val countryCode = checkNotNull(AbstractApplication.getInstance().applicationServices.environment.countryCode) { "No site to register the device for" }
        // socialId is null when auth is not initialized or no user is logged in.
        val socialId = if (AuthApi.isInitialized()) AuthApi.get().userLogged?.id else null
        val response = MauiService.registerDevice(token, countryCode, socialId)
        check(response.isSuccessful) { "Device registration failed with HTTP ${response.code()}" }
        // Saved only after the success check passes, so a refused token is not stored.
        sharedPreferences.saveToken(token)
    }

    private fun updateSilentPushTopicSubscriptionsIfNeeded() {
        externalScope.launch(Dispatchers.IO) {
            AbstractApplication.getInstance().applicationServices.environment.countryCode?.let { countryCode ->
                createSilentPushTopicSubscriber(countryCode).updateTopicSubscriptionsIfNeeded()
            }
        }
    }

    private fun subscribeToSilentPushTopics() {
        externalScope.launch(Dispatchers.IO) {
            AbstractApplication.getInstance().applicationServices.environment.countryCode?.let { countryCode ->
                createSilentPushTopicSubscriber(countryCode).subscribeToTopics()
            }
        }
    }

    /**
     * Each call builds a fresh subscriber bound to the given country and the current preferences.
     */
    internal fun createSilentPushTopicSubscriber(countryCode: String) = SilentPushTopicSubscriber(
        firebaseMessaging = FirebaseMessaging.getInstance(),
        preferenceManager = sharedPreferences,
        countryCode = countryCode,
        platformVersion = AndroidUtils.getPlatformVersion(),
        uuid = AbstractApplication.getInstance().applicationServices.upaId
    )
}
