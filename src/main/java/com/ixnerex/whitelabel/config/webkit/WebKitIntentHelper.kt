/*
 * Answers WebKit's intent and referrer questions. Referrer lookups are delegated to ReferrerUtils,
 * and URLs are turned into internal intents through the app navigator.
 */
package com.ixnerex.whitelabel.config.webkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.IntentHelper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.ReferrerUtils

object WebKitIntentHelper : IntentHelper {

    override fun isInternalReferrerCategory(referrerCategory: String?): Boolean {
        return ReferrerUtils.isInternalReferrerCategory(referrerCategory)
    }

    override fun isIntentAvailable(intent: Intent): Boolean {
        // The intent is never inspected: every call logs a warning and reports the intent as
        // unavailable.
        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("This method should not be called in whitelabel")
        return false
    }

    override fun getReferrerCategory(activity: Activity): String? =
        ReferrerUtils.getReferrerCategory(activity)

    override fun createInternalIntentIfAvailable(context: Context, url: String?): Intent? {
        // A null or blank URL returns null without asking the navigator. Any other URL is parsed
        // and the navigator's result is returned as is, which may be null.
        return if (!url.isNullOrBlank()) {
            AbstractApplication.instance.applicationServices.navigator.getIntent(
                context,
                Uri.parse(url),
            )
        } else {
            null
        }
    }

    override fun getReferrer(activity: Activity): Uri? = ReferrerUtils.getReferrer(activity)
}
