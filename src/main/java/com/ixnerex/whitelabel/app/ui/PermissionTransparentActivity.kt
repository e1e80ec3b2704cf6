/*
 * Handles a deeplink that asks for a native permission: innerOnCreate maps the URI path to a
 * PermissionRequestModel, asks PermissionFactory whether it is already granted and, if not, hands
 * it to PermissionRequester with this activity registered as the result receiver. The outcome ends
 * in onPermissionResult, which logs a tracking event, publishes a PERMISSION event on the shared
 * EventBus and closes the activity. An unknown path, a permission with no checker or a missing URI
 * is logged as a warning and the activity finishes at once.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestResult
import com.ixnerex.whitelabel.commons.permissions.PermissionRequester
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.permissions.checker.PermissionFactory
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

/**
 * Transparent activity that requests a native permission from a deeplink and reports the result.
 */
class PermissionTransparentActivity : AbstractActivity(), PermissionRequestResult {

    /**
     * Created when the activity is constructed, so it exists before innerOnCreate launches any
     * request.
     */
    private val permissionRequester = PermissionRequester(this)
    private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        // Each of the three nested lookups falls back to logging a warning and finishing, so the
        // activity never stays open without a request: no URI, a path getPermission does not know,
        // or a permission for which PermissionFactory returns no checker.
        intent.data?.let { data ->
            getPermission(data)?.let { permission ->
                PermissionFactory.create(permission.androidPermissionName)?.let { permissionChecker ->

                    if (permissionChecker.isPermissionGranted(this)) {
                        // An already granted permission skips the system prompt but still goes
                        // through the same tracking, event and finish path as a fresh grant.
                        onPermissionResult(permission, true)
                    } else {
                        // The receiver is registered before the request is launched so the result
                        // has somewhere to be delivered.
                        permissionRequester.setPermissionRequestResult(this)
                        permissionRequester.launchRequest(permission)
                    }

                } ?: run {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("permission is not supported: $data")
                    finish()
                }

            } ?: run {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("permission is not supported: $data")
                finish()
            }

        } ?: run {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("There is no url to request a native permission")
            finish()
        }
    }

    private fun getPermission(uri: Uri): PermissionRequestModel? {
        // Only the URI path picks the permission; for example a URI with path /location yields the
        // coarse location permission tracked as location, while the referrer keeps the full URI
        // string and flow comes from the extra set by getIntent, or null if it is absent.
        return when (uri.path) {
            "/notification" -> PermissionRequestModel(
                permissionNameTracking = "notification",
                androidPermissionName = "android.permission.POST_NOTIFICATIONS",
                referrer = uri.toString(),
                flow = intent.extras?.getString(PERMISSION_FLOW)
            )
            "/location" -> PermissionRequestModel(
                permissionNameTracking = "location",
                androidPermissionName = "android.permission.ACCESS_COARSE_LOCATION",
                referrer = uri.toString(),
                flow = intent.extras?.getString(PERMISSION_FLOW)
            )
            else -> null
        }
    }

    override fun onPermissionResult(permission: PermissionRequestModel, granted: Boolean) {
        // The status is authorized when granted and rejected otherwise, and it is tagged with the
        // tracking name rather than the Android permission string.
        PermissionTracker.logEvent(
            action = MobileInteractionsTracker.Action.CLICK,
            flow = permission.flow,
            referrer = permission.referrer,
            data = mapOf(
                "type" to permission.permissionNameTracking,
                "status" to if (granted) "authorized" else "rejected"
            )
        )

        // The event name is the Android permission string, so subscribers to the PERMISSION topic
        // can tell which permission was asked for; it is published for refusals as well as grants.
        eventBus.publish(Event(
            topicName = "PERMISSION",
            eventName = permission.androidPermissionName
        ))

        finish()
    }

    companion object {
        private const val PERMISSION_FLOW = "flow"

        /**
         * The URI decides which permission is requested, and flow is carried as the extra that
         * getPermission reads back.
         */
        fun getIntent(context: Context, uri: Uri, flow: String) =
            Intent(context, PermissionTransparentActivity::class.java).apply {
                data = uri
                putExtra(PERMISSION_FLOW, flow)
            }
    }
}
