/*
 * Runs whatever request the manager picks, and does nothing if it returns null.
 */
package com.ixnerex.webkit.location.command

class LocationRequestInvoker(private val locationRequestManager: LocationRequestManager) {
    fun launchPermissionRequest() = locationRequestManager.getRequestCommand()?.launchPermissionRequest()
}
