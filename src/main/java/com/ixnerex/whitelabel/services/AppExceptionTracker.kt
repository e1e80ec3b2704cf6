/*
 * Reports handled exceptions, breadcrumbs, the user id and the configured country code to New
 * Relic. The constructor starts the agent with the given token, so every later call assumes the
 * agent is already running.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import kotlin.collections.toMutableMap

internal const val COUNTRY_CODE_ATTRIBUTE_NAME: String = "configCountryCode"

class AppExceptionTracker(debugContext: DebugContextInterface, context: Context, token: String) : ExceptionTracker {

    init {
        // Features are switched before start is called; the crash-reporting and logging switches
        // come from the debug context.
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        NewRelic.disableFeature(FeatureFlag.DistributedTracing)
        NewRelic.withApplicationToken(token)
                .withCrashReportingEnabled(debugContext.newrelicCrashReportingEnabled())
                .withLoggingEnabled(debugContext.newrelicLoggingEnabled())
                .start(context)
    }

    override fun trackBreadcrumb(name: String?, attributes: Map<String, Any?>?) {
        NewRelic.recordBreadcrumb(name, attributes?.toMutableMap())
    }

    /**
     * Only the exception itself is sent; caller, message and attributes are not forwarded to New
     * Relic.
     */
    override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any>?) {
        NewRelic.recordHandledException(exception)
    }

    internal fun setUpaId(upaId: String) {
        NewRelic.setUserId(upaId)
    }

    internal fun setCountryCode(countryCode: String?) {
        // A null country code makes no call, so any earlier value of the attribute stays as it
        // was.
        countryCode?.also { NewRelic.setAttribute(COUNTRY_CODE_ATTRIBUTE_NAME, it) }
    }

}
