/*
 * Contract for widget broadcast handlers: canExecute claims an intent, and executeIntent then
 * handles it.
 */
package com.ixnerex.whitelabel.widget.pendingIntentResolver

import android.content.Context
import android.content.Intent

interface WidgetIntentResolver {
    fun canExecute(intent: Intent?): Boolean
    fun executeIntent(context: Context?, intent: Intent?)
}
