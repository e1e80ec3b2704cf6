package com.ixnerex.whitelabel.utils.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LocalBroadcastRegister(
    private val actualContext: Context,
    private val broadcastReceiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {

    /**
     * Guards against double registration or unregistering a receiver that was never registered
     * across repeated start/stop cycles.
     */
    private var broadcastIsRegistered: Boolean = false

    init {
        // The receiver follows the lifecycle of the screen that creates it: registered while it
        // is started.
        (actualContext as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    private fun registerReceiver() {
        // The broadcasts come back through the system (a chooser reports the chosen app), so the
        // receiver is not a LocalBroadcastManager one; not exported, it takes only this app's own.
        ContextCompat.registerReceiver(actualContext, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        broadcastIsRegistered = true
        Log.d("LocalBroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            actualContext.unregisterReceiver(broadcastReceiver)

            // Logs only the first action of the filter, which must therefore have at least one.
            Log.d("LocalBroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")
            broadcastIsRegistered = false
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!broadcastIsRegistered) {
            registerReceiver()
        }
    }
}
