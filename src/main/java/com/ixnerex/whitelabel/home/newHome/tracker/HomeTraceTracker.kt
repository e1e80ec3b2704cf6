/*
 * Traces home-screen events. Opening the native home, a missing native-home URL and a null home
 * DTO each go as breadcrumbs tagged with login state under the same breadcrumb name the benefits
 * tracker uses. Opening the home also sends a SHOW interaction with its URL, and handled
 * exceptions go to the exception tracker's handled-exception log.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

internal object HomeTraceTracker {
	private const val BREADCRUMB_NAME = "SHIFU"
	private const val TYPE_KEY = "type_trace"
	private const val TYPE_TRACE = "TRACE"
	private const val MESSAGE_KEY = "message"
	private const val AUTH_CONDITION_KEY = "authentication"
	private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
	private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"
	private const val DATA_KEY = "data"

	private const val CATEGORY = "shifu"
	private const val URL = "url"

	private val tracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
	private val mobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker

	private val homeConfig: HomeConfigService = HomeConfigImpl

	/**
	 * Login state is read on every call, so a breadcrumb shows the state at the moment it was
	 * sent; any data map becomes one stringified "data" entry.
	 */
	private fun track(type: String, message: String, data: Map<String, String>? = null) {
		val authCondition = if (homeConfig.isUserLoggedIn()) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
		val mapData = mutableMapOf(TYPE_KEY to type, MESSAGE_KEY to message, AUTH_CONDITION_KEY to authCondition)
		data?.let { mapData[DATA_KEY] = it.toString() }
		tracker.trackBreadcrumb(BREADCRUMB_NAME, mapData.toMap())
	}

	fun trackUserOpenHomeNative(uri: Uri) {
		val data = mutableMapOf(
			URL to uri.toString()
		)
		// The breadcrumb carries only the message; the URL goes only to the interaction event sent
		// after it.
		track(TYPE_TRACE, "HomeIntentFactory:: Open Home Native")

		mobileInteractionsTracker.track(
			MobileInteractionsTracker.Action.SHOW,
			CATEGORY,
			data.toMap()
		)
	}

	/**
	 * Breadcrumb only, with no interaction event.
	 */
	fun trackNoFoundUrlForNativeHome() = track(TYPE_TRACE, "HomeFragment :: No found url for native home")

	/**
	 * Breadcrumb only, with no interaction event.
	 */
	fun trackHomeDtoIsNull() = track(TYPE_TRACE, "HomeViewModel :: HomeDto is null")

	/**
	 * Only Exception instances are logged; any other Throwable, such as an Error, is silently
	 * dropped by the safe cast.
	 */
	fun trackException(exception: Throwable) {
		(exception as? Exception)?.let { AbstractApplication.instance.applicationServices.exceptionTracker.logHandledException(it) }
	}
}
