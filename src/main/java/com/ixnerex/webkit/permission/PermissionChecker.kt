/*
 * Looks up a permission command by its name; only the coarse location command is registered.
 */
package com.ixnerex.webkit.permission

import android.content.Context

class PermissionChecker(context: Context){

    private val permissionCommands = mutableListOf(LocationPermissionCommand(context))

    /**
     * first throws NoSuchElementException for any name that is not registered.
     */
    fun checkPermission(permissionName: String): PermissionCommand = permissionCommands.first {
        it.permissionName == permissionName
    }
}
