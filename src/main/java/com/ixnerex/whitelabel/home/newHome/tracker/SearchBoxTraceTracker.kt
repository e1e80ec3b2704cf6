/*
 * Traces opening the search box with a breadcrumb under its own breadcrumb name, tagged with login
 * state, followed by a SHOW interaction under the search box category. The interaction carries the
 * original URL and, when one exists, the redirect URL, while the breadcrumb carries neither.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

internal object SearchBoxTraceTracker {
	private const val BREADCRUMB_NAME = "SEARCH_BOX"
	private const val TYPE_KEY = "type_trace"
	private const val TYPE_TRACE = "TRACE"
	private const val MESSAGE_KEY = "message"
	private const val AUTH_CONDITION_KEY = "authentication"
	private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
	private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"
	private const val DATA_KEY = "data"

	private const val CATEGORY = "search_box"
	private const val URL = "url"
	private const val REDIRECT_URL = "redirect_url"

	private val tracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
	private val mobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker

	private val homeConfig: HomeConfigService = HomeConfigImpl

	/**
	 * Login state is read at call time; a data map, if given, is flattened with toString into one
	 * "data" entry.
	 */
	private fun track(type: String, message: String, data: Map<String, String>? = null) {
		val authCondition = if (homeConfig.isUserLoggedIn()) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
		val mapData = mutableMapOf(TYPE_KEY to type, MESSAGE_KEY to message, AUTH_CONDITION_KEY to authCondition)
		data?.let { mapData[DATA_KEY] = it.toString() }
		tracker.trackBreadcrumb(BREADCRUMB_NAME, mapData.toMap())
	}

	fun trackOpenSearchBox(originalUrl: Uri, redirectUrl: Uri? = null) {
		val data = mutableMapOf(
			URL to originalUrl.toString()
		)
		// The key is added only for a non-null redirect, so the event holds one or two entries;
		// with no redirect it holds only "url".
		redirectUrl?.let { data[REDIRECT_URL] = it.toString() }
		// Sent before the interaction event and without the URLs.
		track(TYPE_TRACE, "Open Search Box")

		mobileInteractionsTracker.track(
			MobileInteractionsTracker.Action.SHOW,
			CATEGORY,
			data.toMap()
		)
	}
}
