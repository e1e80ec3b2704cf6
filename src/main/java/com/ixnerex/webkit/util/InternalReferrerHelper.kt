/*
 * Carries the URL of the calling screen in an intent extra. On the receiving side, it prefers that
 * extra over the system referrer when the referrer is not a web URL and its category counts as
 * internal. addReferrerExtra and copyReferrerExtra write the extra on outgoing intents, and
 * getReferrerFromIntent reads it back. Without that extra, the system referrer is returned as is.
 */
package com.ixnerex.webkit.util

import android.app.Activity
import android.content.Intent

import com.ixnerex.webkit.BuildConfig
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.getLogger

object InternalReferrerHelper {

    private const val FILE_SCHEME = "file"
    private const val EXTRA_REFERRER_URL_EXTRA = "trackingOriginDataReferrerUrl"

    fun getReferrerFromIntent(activity: Activity?): String? {
        activity ?: return null

        val intent = activity.intent ?: return null

        val referrer = WebKit.intentHelper.getReferrer(activity)?.toString() ?: return null

        // Any referrer starting with http, which includes https, counts as external and is
        // returned without looking at the extra.
        val referrerIsExternal = referrer.startsWith("http")
        if (!referrerIsExternal && intent.hasExtra(EXTRA_REFERRER_URL_EXTRA)) {

            val referrerCategory = WebKit.intentHelper.getReferrerCategory(activity)
            if (WebKit.intentHelper.isInternalReferrerCategory(referrerCategory)) {
                return intent.getStringExtra(EXTRA_REFERRER_URL_EXTRA)
            }
        }

        return referrer
    }

    fun addReferrerExtra(intent: Intent, referrerUrl: String?) {
        when {
            // Blank URLs and URLs that begin with file are never stored, and the intent is left
            // unchanged.
            referrerUrl.isNullOrBlank() || referrerUrl.startsWith(FILE_SCHEME) -> return
            else -> {
                if (BuildConfig.DEBUG) {
                    getLogger(this).info("Adding EXTRA_REFERRER_URL_EXTRA referrerUrl=$referrerUrl")
                }
                intent.putExtra(EXTRA_REFERRER_URL_EXTRA, referrerUrl)
            }
        }
    }

    fun copyReferrerExtra(fromIntent: Intent, toIntent: Intent) {
        if (fromIntent.hasExtra(EXTRA_REFERRER_URL_EXTRA)) {
            toIntent.putExtra(EXTRA_REFERRER_URL_EXTRA, fromIntent.getStringExtra(EXTRA_REFERRER_URL_EXTRA))
        }
    }

}
