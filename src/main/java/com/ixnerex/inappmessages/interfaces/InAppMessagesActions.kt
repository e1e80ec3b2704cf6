/*
 * Host-app callbacks that carry out campaign actions: login with a URL, a permission URI for a
 * named campaign, and opening a URI.
 */
package com.ixnerex.inappmessages.interfaces

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

interface InAppMessagesActions {
    fun actionLogin(activity: AppCompatActivity, url: String)
    fun actionPermissions(campaignName: String, permissionUri: Uri, activity: AppCompatActivity)
    fun actionUri(uri: Uri, activity: AppCompatActivity)
}
