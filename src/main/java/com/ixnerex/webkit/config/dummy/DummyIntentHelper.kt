/*
 * Answers every intent and referrer query in the negative: no referrer or referrer category, no
 * internal intent, and false for both checks.
 */
package com.ixnerex.webkit.config.dummy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.IntentHelper

internal object DummyIntentHelper : IntentHelper {

    override fun getReferrerCategory(activity: Activity): String? {
        return null
    }

    override fun getReferrer(activity: Activity): Uri? {
        return null
    }

    /**
     * Returns null even for a non-null url, so no URL yields an internal intent.
     */
    override fun createInternalIntentIfAvailable(context: Context, url: String?): Intent? {
        return null
    }

    override fun isInternalReferrerCategory(referrerCategory: String?): Boolean {
        return false
    }

    override fun isIntentAvailable(intent: Intent): Boolean {
        return false
    }
}
