/*
 * Adapts lifecycle events to two optional callbacks; a null callback is simply skipped.
 */
package com.ixnerex.whitelabel.commons.domain

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleListener(
        val onStartApplication: (() -> Unit)? = null,
        val onStopApplication: (() -> Unit)? = null
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // The callback runs before the default implementation is called.
        onStartApplication?.invoke()
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onStopApplication?.invoke()
        super.onStop(owner)
    }
}
