/*
 * Turns URLs into in-app intents when possible, checks whether intents are available, and reads an
 * activity's referrer, its category and whether that category is internal.
 */
package com.ixnerex.webkit.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

interface IntentHelper {
    fun createInternalIntentIfAvailable(context: Context, url: String?): Intent?
    fun isIntentAvailable(intent: Intent): Boolean
    fun getReferrer(activity: Activity): Uri?
    fun getReferrerCategory(activity: Activity): String?
    fun isInternalReferrerCategory(referrerCategory: String?): Boolean
}
