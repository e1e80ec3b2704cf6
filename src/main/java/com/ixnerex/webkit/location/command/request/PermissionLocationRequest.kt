/*
 * One permission prompt that LocationRequestManager can pick and LocationRequestInvoker can run.
 */
package com.ixnerex.webkit.location.command.request

interface PermissionLocationRequest{
    fun launchPermissionRequest()
}
