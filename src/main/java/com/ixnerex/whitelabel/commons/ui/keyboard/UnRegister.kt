package com.ixnerex.whitelabel.commons.ui.keyboard

/**
 * Simple interface to allow developers to programmatically unregister a listener.
 */
interface UnRegister {
    /**
     * Call this method to unregister the listener.
     */
    fun unregister()
}
