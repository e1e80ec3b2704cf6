/*
 * Sends widget diagnostics as breadcrumbs. Every public function builds an attribute map whose
 * "message" entry names the calling component and the event. trackBreadcrumb then logs that map
 * under the WIDGET tag and forwards it to the application's exception tracker. The object keeps no
 * state beyond a shared Gson used to serialize widget objects, so its functions can be called in
 * any order from storage, manager and validator code.
 */
package com.ixnerex.whitelabel.widget.tracking

import android.util.Log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.ixnerex.whitelabel.widget.model.Widget
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.google.gson.Gson

object WidgetTracker {

    private const val BREADCRUMB_NAME = "WIDGET"
    private const val MESSAGE_KEY = "message"
    private const val STATUS = "status"
    private const val MESSAGE_TRYING_TO_INSTALL = "User is trying to install widget form deeplink"
    private val gson = Gson()

    /**
     * Requires AbstractApplication's instance to exist, because the exception tracker is looked up
     * from its application services on every call.
     */
    private fun trackBreadcrumb(attributes: Map<String, Any?>) {
        Log.d(BREADCRUMB_NAME, attributes.toString())
        AbstractApplication.getInstance().applicationServices.exceptionTracker
            .trackBreadcrumb(BREADCRUMB_NAME, attributes)
    }

    /***
     * To know why widget web service fails when call with request
     */
    fun trackGetWidgetWebServiceFails(status: String?, message: String?) =
        trackBreadcrumb(
            mapOf(
                MESSAGE_KEY to "WidgetService fails in call request :: $message",
                STATUS to status
            )
        )
    /***
     * To know why widget web service fails when trying to call with null country code
     */
    fun countryCodeNull() = trackBreadcrumb(mapOf(MESSAGE_KEY to "WidgetService fails null country code"))

    fun userTryingToInstallWidgetFromDeeplink() = trackBreadcrumb(
        mapOf(
            MESSAGE_KEY to MESSAGE_TRYING_TO_INSTALL
        )
    )

    /**
     * The raw JSON is written both to the WIDGET_CACHE debug log and into the breadcrumb message.
     */
    fun saveWidgetResponseInStorage(jsonStorageData: String?) {
        Log.d("WIDGET_CACHE", "saveWidgetResponse: $jsonStorageData")
        trackBreadcrumb(
            mapOf(MESSAGE_KEY to "WidgetCacheImpl :: save data in storage $jsonStorageData")
        )
    }

    fun wipingData() = trackBreadcrumb(
        mapOf(MESSAGE_KEY to "WidgetCacheImpl :: Wipe storage data")
    )

    fun getWidgetDataFromStorage(widgetDataString: String?) = trackBreadcrumb(
        mapOf(MESSAGE_KEY to "WidgetCacheImpl :: getting data from storage")
    )

    /**
     * A non-null DTO is serialized to JSON for the message. A null one is interpolated directly,
     * giving the text "null".
     */
    fun updatingWidget(content: WidgetDto?) {
        if(content != null) {
            trackBreadcrumb(
                mapOf(
                    MESSAGE_KEY to "WidgetManager :: update data  : ${Gson().toJson(content)}"
                )
            )
        } else {
            trackBreadcrumb(
                mapOf(
                    MESSAGE_KEY to "WidgetManager :: update data  : $content"
                )
            )
        }
    }

    fun widgetManagerUpdate(referrer: String?) =
        trackBreadcrumb(mapOf(MESSAGE_KEY to "WidgetManager.update was called from - referrer : $referrer"))

    /***
     * To know which widget turns valid when validating
     */
    fun trackWidgetSelected(selected: Widget?) {
        // A new config is created on every call, so the last status and the login flag are read at
        // the moment of tracking.
        val conditionDefaultConfig = ConditionDefaultConfig()
        // Gson turns a null selection into the string "null". IsLogged is converted to a string,
        // while LastDerbiaStatus is passed as it is.
        trackBreadcrumb(
            mapOf(
                MESSAGE_KEY to "WidgetValidator :: widget validation",
                "WidgetSelected" to gson.toJson(selected),
                "LastDerbiaStatus" to conditionDefaultConfig.lastDerbiaStatus,
                "IsLogged" to conditionDefaultConfig.isLogged.toString()
            )
        )
    }

    fun trackWorkaround() =
        trackBreadcrumb(
            mapOf(
                MESSAGE_KEY to "WidgetManager :: WORKAROUND"
            )
        )
}
