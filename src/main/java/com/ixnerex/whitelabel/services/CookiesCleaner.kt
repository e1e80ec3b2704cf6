/*
 * Clears all WebView cookies once for each remote-config tag. removeAllCookiesIfNeeded takes the
 * first remote entry whose version range includes the app's version code and compares its tag with
 * the tag stored in preferences. Only when they differ does it remove the cookies and then store
 * the new tag. Any failure other than cancellation is logged as a warning and not thrown.
 */
package com.ixnerex.whitelabel.services

import android.webkit.CookieManager
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CookiesCleaner(
    private val remoteConfig: RemoteConfig,
    private val exceptionTracker: ExceptionTracker,
    private val appVersionCode: Int
) {

    private val preferenceManager: PreferenceManager
        get() = AppDefaultSharedPreferences

    suspend fun removeAllCookiesIfNeeded() {
        try {
            withContext(Dispatchers.IO) {
                getApplicableRemoveAllCookiesConfig()?.also { cleanCookiesConfig ->
                    val currentRemoveCookiesTag = cleanCookiesConfig.removeCookiesTag
                    if (currentRemoveCookiesTag != preferenceManager.getProperty(LAST_REMOVE_COOKIES_TAG)) {
                        removeAllCookies()
                        // The tag is saved only after removal completes, so a removal that fails
                        // keeps the old tag and is tried again on the next call.
                        preferenceManager.saveProperty(LAST_REMOVE_COOKIES_TAG, currentRemoveCookiesTag)
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops normally and the generic catch below
            // does not log it.
            throw e
        } catch (e: Exception) {
            exceptionTracker.logWarningException("Exception removing all cookies", e)
        }
    }

    /**
     * Returns the first configured entry that matches appVersionCode, or null when none matches,
     * in which case the caller does nothing.
     */
    private fun getApplicableRemoveAllCookiesConfig() =
        remoteConfig.getPropertyList("AND_REMOVE_ALL_COOKIES_CONFIG", RemoveAllCookiesConfig::class.java, false).find {
            it.matches(appVersionCode)
        }

    private suspend fun removeAllCookies() {
        val cookieManager = CookieManager.getInstance()
        if (cookieManager.hasCookies()) {
            withContext(Dispatchers.Main) {
                // Suspends until CookieManager's completion callback fires; the Boolean it reports
                // is passed through but not used.
                suspendCoroutine { continuation -> cookieManager.removeAllCookies { value -> continuation.resume(value) } }
            }
            exceptionTracker.trackBreadcrumb("CookiesCleaner removeAllCookies completed")
        }
    }

    data class RemoveAllCookiesConfig(
        val fromAppVersion: Int,
        val toAppVersion: Int?,
        val removeCookiesTag: String
    ) : RemoteConfigObject {

        /**
         * The range is inclusive, and its upper end is open when toAppVersion is null: from 100 to
         * 110 matches 100 through 110, while from 100 with no upper bound matches 100 and every
         * later version.
         */
        fun matches(appVersion: Int) = (fromAppVersion <= appVersion) && (toAppVersion == null || (appVersion <= toAppVersion))

        @Throws(InvalidObjectException::class)
        override fun validate() {
            if (removeCookiesTag.isBlank()) {
                throw InvalidObjectException("Invalid removeCookiesTag in RemoveAllCookiesConfig $this")
            }
            if (fromAppVersion < 0 || (toAppVersion != null && toAppVersion < fromAppVersion)) {
                throw InvalidObjectException("Invalid AppVersions in RemoveAllCookiesConfig $this")
            }
        }
    }

    companion object {
        private const val LAST_REMOVE_COOKIES_TAG = "lastRemoveCookiesTag"
    }
}
