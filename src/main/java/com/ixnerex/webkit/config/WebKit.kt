/*
 * Central registry for the host app's implementations that the library reads. Each property starts
 * as a dummy implementation, null or false, and accepts exactly one assignment. Later assignments
 * are dropped and reported through exceptionTracker. Any read made before the host assigns a
 * property returns that default, so the host should set each property once, early.
 */
package com.ixnerex.webkit.config

import com.ixnerex.webkit.BuildConfig
import com.ixnerex.webkit.config.dummy.DummyAppInfo
import com.ixnerex.webkit.config.dummy.DummyCommonCookiesProvider
import com.ixnerex.webkit.config.dummy.DummyDownloadManagerUtils
import com.ixnerex.webkit.config.dummy.DummyExceptionTracker
import com.ixnerex.webkit.config.dummy.DummyFirebaseAnalytics
import com.ixnerex.webkit.config.dummy.DummyIntentHelper
import com.ixnerex.webkit.config.dummy.DummyPostMessageListener
import com.ixnerex.webkit.config.dummy.DummyRemoteConfig
import com.ixnerex.webkit.config.dummy.DummyWebBrowserHelper
import com.ixnerex.webkit.config.dummy.DummyWebkitPermissionTracker
import com.ixnerex.webkit.downloamanager.DownloadManagerUtils
import com.ixnerex.webkit.logger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object WebKit {
    var appInfo: AppInfo by writeableOnce(DummyAppInfo)
    var commonCookiesProvider: CommonCookiesProvider by writeableOnce(DummyCommonCookiesProvider)
    var remoteConfig: RemoteConfig by writeableOnce(DummyRemoteConfig)
    var exceptionTracker: ExceptionTracker by writeableOnce(DummyExceptionTracker)
    var intentHelper: IntentHelper by writeableOnce(DummyIntentHelper)
    var userAgentGenerator: UserAgentGenerator? by writeableOnce(null)
    var authApi: AuthApi? by writeableOnce(null)
    var checkDuplicateCookieEnabled: Boolean by writeableOnce(false)
    var removeDuplicateAndDeprecatedCookiesEnabled: Boolean by writeableOnce(false)
    var firebaseAnalytics: FirebaseAnalytics by writeableOnce(DummyFirebaseAnalytics)
    var postMessageListener: PostMessageListener by writeableOnce(DummyPostMessageListener)
    var downloadManagerUtils: DownloadManagerUtils by writeableOnce(DummyDownloadManagerUtils)
    var webBrowserHelper: WebBrowserHelper by writeableOnce(DummyWebBrowserHelper)
    var permissionTracker: WebViewPermissionTracker by writeableOnce(DummyWebkitPermissionTracker)
    var debugConfig: DebugConfig? by writeableOnce(null)

    /**
     * Each call creates a separate delegate with its own value and flag, so every property is
     * locked on its own.
     */
    private fun <T : Any?> writeableOnce(defaultValue: T) =
        object : ReadWriteProperty<Any?, T> {
            private var value: T = defaultValue
            private var alreadySet = false

            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                return value
            }

            // Only the first call stores its value, even if that value equals the default. For
            // example, setting appInfo twice keeps the first object and logs a warning naming
            // appInfo.
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                if (!alreadySet) {
                    alreadySet = true
                    this.value = value
                    if (BuildConfig.DEBUG) logger.info("Property \"${property.name}\" set ($value)")
                } else {
                    // Shows the value itself for Booleans and otherwise only its class, or null.
                    // If exceptionTracker has not been assigned yet, this warning goes to the
                    // dummy tracker.
                    WebKit.exceptionTracker.logWarningException("Property \"${property.name}\" already set, ignoring new value (${(if (value is Boolean) value else value?.javaClass)})")
                }
            }
        }
}
