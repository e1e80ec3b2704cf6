/*
 * Single query for whether a permission is currently granted in a context.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.content.Context

interface PermissionChecker {
    fun isPermissionGranted(context: Context) : Boolean
}
