/*
 * Ties a broadcast receiver to a lifecycle: it registers at onStart and unregisters at onStop. The
 * broadcastIsRegistered flag prevents a second registration and an unregister of a receiver that
 * is not registered. The caller must add this object as a lifecycle observer, since it does not
 * add itself.
 */
package com.ixnerex.whitelabel.utils.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BroadcastRegister(
    private val actualContext: Context,
    private val broadcastReceiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) : DefaultLifecycleObserver {

    private var broadcastIsRegistered: Boolean = false

    private fun registerReceiver() {
        ContextCompat.registerReceiver(
            actualContext,
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
        broadcastIsRegistered = true
        Log.d("BroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            actualContext.unregisterReceiver(broadcastReceiver)
            Log.d("BroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")
            broadcastIsRegistered = false
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!broadcastIsRegistered) {
            registerReceiver()
        }
    }
}
