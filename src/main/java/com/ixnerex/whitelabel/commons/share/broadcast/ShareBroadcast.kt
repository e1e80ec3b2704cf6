/*
 * Records which app the user picked to share a link. Once registered, it listens for SHARE_ACTION
 * broadcasts carrying http or https data. Each broadcast that names a chosen component and carries
 * a link is reported to the ShareTracker as a BUTTON CLICK, with that app's package name as the
 * option.
 */
package com.ixnerex.whitelabel.commons.share.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.share.source.ShareSource
import com.ixnerex.whitelabel.commons.share.tracker.ShareTracker
import com.ixnerex.whitelabel.utils.broadcastRegister.LocalBroadcastRegister

class ShareBroadcast(private val shareTracker: ShareTracker) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val clickedComponent =
            intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

        // Nothing is tracked when either the chosen component or the link data is missing, so such
        // broadcasts are dropped without any report.
        clickedComponent?.packageName?.let { packageName ->
            intent?.data?.let { data ->
                shareTracker.trackShare(
                    data.toString(),
                    MobileInteractionsTracker.Action.CLICK,
                    ShareSource.BUTTON,
                    packageName
                )
            }
        }
    }

    fun register(context: Context) {
        // The flag stops repeated register calls on one instance from adding a second
        // registration; nothing shown ever resets it.
        if (!isRegistered) {
            // The shared link comes as the broadcast's data, which a filter matches only by its scheme.
            val filter = IntentFilter(SHARE_ACTION).apply {
                addDataScheme("https")
                addDataScheme("http")
            }
            LocalBroadcastRegister(context, this, filter)
            isRegistered = true
        }
    }

    companion object {
        const val SHARE_ACTION = "com.ixnerex.whitelabel.action.SHARE_ACTION"
    }

    private var isRegistered = false
}
