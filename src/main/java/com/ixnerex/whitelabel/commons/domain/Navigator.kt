/*
 * Contract for creating and launching the app's screens: deep links, splash, home tabs, country
 * selection, debug settings and the system settings app, plus pending intents for URLs.
 * getStartWithDeepLinkIntent builds an intent for a URI, while startWithDeepLink starts navigation
 * for one directly. getSplashIntent takes an optional follow-up intent. Callers must check the
 * nullable results of getIntent and getDebugSettingsIntent. safeStartActivity accepts a null
 * intent and returns a Boolean.
 */
package com.ixnerex.whitelabel.commons.domain

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

interface Navigator {
    fun isInternalIntent(context: Context, intent: Intent): Boolean
    fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent
    fun startWithDeepLink(context: Context, uri: Uri)
    fun getSplashIntent(context: Context, nextIntent: Intent?): Intent
    fun getHomeIntent(context: Context, tabId: String? = null): Intent
    fun getResetCurrentTabHomeIntent(context: Context): Intent
    fun getPendingIntent(context: Context, url: String, trackingData: String? = null): PendingIntent
    fun getRestartHomeIntent(context: Context): Intent
    fun getIntent(context: Context, uri: Uri, title: String? = null): Intent?
    fun isDeepLinkDispatcherActivity(component: ComponentName?): Boolean
    fun startActivityWhitHomeInStack(context: Context, intent: Intent)
    fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent?
    fun startSettingsApp(context: Context)
    fun getCountrySelectionOnBoardingIntent(context: Context): Intent
    fun getCountrySelectionAccountIntent(context: Context): Intent
    fun safeStartActivity(context: Context, intent: Intent?): Boolean
}
