/*
 * Pairs a permission's name with a check of whether it is granted.
 */
package com.ixnerex.webkit.permission

interface PermissionCommand {
    val permissionName: String
    fun permissionIsGranted(): Boolean
}
