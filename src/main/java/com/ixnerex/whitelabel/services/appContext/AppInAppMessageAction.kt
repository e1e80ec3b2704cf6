/*
 * Carries out the in-app messaging module's actions for this app: deep-link navigation, starting
 * login and opening a permission request screen. Each handler forwards to the application
 * navigator or the auth API, using the activity it receives.
 */
package com.ixnerex.whitelabel.services.appContext

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

class AppInAppMessageAction: InAppMessagesActions {

    override fun actionUri(uri: Uri, activity: AppCompatActivity) {
        AbstractApplication.instance.applicationServices.navigator.startWithDeepLink(activity, uri)
    }

    override fun actionLogin(activity: AppCompatActivity, url: String) {
        // An anonymous BaseStartLoginAuthCallback subclass with no overrides is passed, so login
        // results get only the base class's behaviour.
        AuthApi.get().startLoginActivity(activity, object : BaseStartLoginAuthCallback(){}, url)
    }

    override fun actionPermissions(campaignName: String, permissionUri: Uri, activity: AppCompatActivity) {
        val navigator = AbstractApplication.instance.applicationServices.navigator
        navigator.safeStartActivity(activity, PermissionTransparentActivity.getIntent(activity, permissionUri, campaignName))
    }

}
