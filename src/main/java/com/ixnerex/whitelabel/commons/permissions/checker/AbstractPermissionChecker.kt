/*
 * Provides a shared grant check for subclasses, which call isPermissionGranted with a context and
 * a permission name.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Base of the permission checkers: tells whether a runtime permission is granted to the app.
 */
internal abstract class AbstractPermissionChecker {

    /**
     * Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, yields false.
     */
    protected fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
