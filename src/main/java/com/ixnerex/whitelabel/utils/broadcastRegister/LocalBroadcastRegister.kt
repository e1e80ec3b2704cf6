package com.ixnerex.whitelabel.utils.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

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

    private fun registerReceiver() {
        // Broadcasts through LocalBroadcastManager stay inside this process, so no export flag is
        // needed.
        LocalBroadcastManager.getInstance(actualContext)
            .registerReceiver(broadcastReceiver, intentFilter)

        broadcastIsRegistered = true
        Log.d("LocalBroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            LocalBroadcastManager.getInstance(actualContext)
                .unregisterReceiver(broadcastReceiver)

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
