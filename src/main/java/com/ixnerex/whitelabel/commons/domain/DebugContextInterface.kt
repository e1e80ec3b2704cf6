/*
 * Debug hooks with default bodies, so an implementation overrides only what it changes: three of
 * the four telemetry flags default to on, interaction tracing defaults to off, and the rest return
 * null, false, an empty map or do nothing.
 */
package com.ixnerex.whitelabel.commons.domain

import android.content.Context
import android.content.Intent
import android.view.View
import okhttp3.Interceptor

interface DebugContextInterface {
    fun isFirebaseAnalyticsEnabled(): Boolean {
        return true
    }

    fun newrelicCrashReportingEnabled(): Boolean {
        return true
    }

    fun newrelicLoggingEnabled(): Boolean {
        return true
    }

    fun newrelicInteractionTracingEnabled(): Boolean {
        return false
    }

    fun getMauiDebugHttpClientInterceptors(): List<Interceptor>? {
        return null
    }

    fun getLoyaltyDebugHttpClientInterceptors(): List<Interceptor>? {
        return null
    }

    fun configureCookiesButton(context: Context, view: View, specificCookies: Map<String, String>?) {}

    fun getCustomUserAgent(): String? {
        return null
    }

    fun forceDefaultJSON(): Boolean {
        return false
    }

    /**
     * Each call returns a new empty mutable map, so a caller can add headers without affecting
     * later calls.
     */
    fun getHeadersForAuth(): MutableMap<String, String> {
        return mutableMapOf()
    }

    fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent? = null
}
