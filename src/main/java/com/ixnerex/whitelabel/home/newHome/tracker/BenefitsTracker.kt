/*
 * Records which A/B test branch a user was shown, in two channels: a breadcrumb to the exception
 * tracker tagged with the current login state, and a SHOW interaction under the benefits category
 * carrying the branch and the URL. Both trackers and the config service are read once, when the
 * object is first used, so AbstractApplication.instance must already be set by then.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

internal object BenefitsTracker {
	private const val BREADCRUMB_NAME = "SHIFU"
	private const val TYPE_KEY = "type_trace"
	private const val TYPE_TRACE = "TRACE"
	private const val MESSAGE_KEY = "message"
	private const val AUTH_CONDITION_KEY = "authentication"
	private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
	private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"
	private const val DATA_KEY = "data"

	private const val CATEGORY = "shifu_benefits"
	private const val AB_RESULT_KEY = "result"
	private const val URL = "url"

	private val tracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
	private val mobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker

	private val homeConfig: HomeConfigService = HomeConfigImpl

	/**
	 * Builds the breadcrumb from type, message and login state, read at call time; a given data
	 * map is flattened with Map.toString into a single "data" entry instead of separate keys.
	 */
	private fun track(type: String, message: String, data: Map<String, String>? = null) {
		val authCondition = if (homeConfig.isUserLoggedIn()) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
		val mapData = mutableMapOf(TYPE_KEY to type, MESSAGE_KEY to message, AUTH_CONDITION_KEY to authCondition)
		data?.let { mapData[DATA_KEY] = it.toString() }
		tracker.trackBreadcrumb(BREADCRUMB_NAME, mapData.toMap())
	}

	/**
	 * Sends the breadcrumb first, then the interaction event.
	 */
	fun trackUserAbTestingBranch(resultAb: ABTestBranch, uri: Uri) {
		val data = mutableMapOf(
			AB_RESULT_KEY to resultAb.branch,
			URL to uri.toString()
		)
		// No data map is passed here, so the URL reaches only the interaction event, while the
		// branch appears in both.
		track(TYPE_TRACE, "User Ab Testing Branch ${resultAb.branch}")

		mobileInteractionsTracker.track(
			MobileInteractionsTracker.Action.SHOW,
			CATEGORY,
			data.toMap()
		)
	}
}
