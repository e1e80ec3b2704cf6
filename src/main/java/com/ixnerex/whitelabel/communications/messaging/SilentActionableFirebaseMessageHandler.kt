/*
 * Claims messages carrying an actionType key and maps that value, ignoring case, to a known
 * action. A geo request enqueues SilentPushGeoWorker work with the given context.
 */
package com.ixnerex.whitelabel.communications.messaging

import android.content.Context
import com.ixnerex.whitelabel.communications.works.SilentPushGeoWorker
import com.google.firebase.messaging.RemoteMessage

internal object SilentActionableFirebaseMessageHandler: FirebaseMessageHandler {
    private const val ACTION_TYPE = "actionType"

    override fun onMessageReceived(context: Context, message: RemoteMessage): Boolean {
        message.data[ACTION_TYPE]?.let { action ->
            when (ActionType.fromAlias(action)) {
                ActionType.GEO_REQUEST -> {
                    SilentPushGeoWorker.enqueueWork(context)
                }
                else -> {
                }
            }
            // Any present actionType is claimed, including unknown ones, so later handlers never
            // see those messages.
            return true
        }
        return false
    }

    private enum class ActionType(val alias: String) {
        GEO_REQUEST("georequest");

        companion object {
            @JvmStatic
            fun fromAlias(alias: String): ActionType? {
                // Scans the entries one by one. For example, GeoRequest matches georequest, and a
                // value with no match returns null.
                for (type in values()) {
                    if (type.alias.equals(alias, true)) return type
                }
                return null
            }
        }
    }
}
