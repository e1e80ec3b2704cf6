/*
 * Reports whether the app currently holds coarse location permission, as the PermissionCommand
 * named ACCESS_COARSE_LOCATION.
 */
package com.ixnerex.webkit.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationPermissionCommand(private val context: Context) : PermissionCommand {

    override val permissionName: String
        get() = ACCESS_COARSE_LOCATION

    /**
     * The permission is checked again on each call, so a grant or revocation shows up at once.
     */
    override fun permissionIsGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
