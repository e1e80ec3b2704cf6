/*
 * Routes an incoming link to the screen that handles it, then finishes without transition
 * animations. Links whose host ends with the brand's dynamic-link domain are first resolved
 * through Firebase Dynamic Links while a loading view shows; all other links go straight through.
 * startTargetActivity unwraps /emtm links via their u parameter, asks the Navigator for an intent,
 * copies the incoming extras and the referrer, and puts Home under the target when this activity
 * is the task root. Each dispatch is recorded as a breadcrumb and an open-app event, and failures
 * are logged instead of thrown.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.utils.ReferrerUtils
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

class DeepLinkDispatcherActivity : AbstractActivity() {

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        setContentView(R.layout.wl_activity_deep_link_dispatcher)
        //Elimino la animacion de transicion.
        overridePendingTransition(0, 0)
        val data = intent.data
        // The host check is a suffix test, so a host a.b.link matches the domain b.link.
        if (data != null && hasDynamicLinkDomain(data)) {
            findViewById<View>(R.id.loadingContainer).visibility = View.VISIBLE
            // The listeners are bound to this activity, so they are removed if it stops before the
            // lookup completes.
            Firebase.dynamicLinks.getDynamicLink(data)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    val deepLink = pendingDynamicLinkData?.link
                    // A resolved result with no link finishes without navigating.
                    if (deepLink != null) {
                        startTargetActivity(this, deepLink)
                    }
                    finish()
                }
                .addOnFailureListener(this) { exception ->
                    AbstractApplication.getInstance().applicationServices.exceptionTracker
                        .logWarningException("Exception getting Firebase Dynamic Link", exception)
                    finish()
                }
        } else {
            startTargetActivity(this, intent.data)
            finish()
        }
    }

    private fun hasDynamicLinkDomain(uri: Uri): Boolean {
        val deepLinkHost = uri.host
        val brandDomain = AbstractApplication.getInstance().applicationServices.brandConfig.dynamicLinkBrandConfig.domain
        return (deepLinkHost != null) && deepLinkHost.endsWith(brandDomain)
    }

    private fun getTargetURI(targetUri: Uri?): Uri? {
        // Only paths that start with /emtm are unwrapped; matches requires the whole path to fit,
        // and the trailing .* allows that.
        if (targetUri != null && targetUri.path?.matches("/emtm.*".toRegex()) == true) {
            return decodeUrlEmt(targetUri)
        }
        return targetUri
    }

    private fun startTargetActivity(context: Context, targetUri: Uri?) {
        if (targetUri == null) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Unexpected null Uri")
            return
        }
        val uri = getTargetURI(targetUri)
        if (uri == null) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Unexpected null targetUri")
            return
        }
        try {
            val intent = getTargetIntent(context, uri)
            val navigator: Navigator = applicationServices.navigator
            // With nothing beneath this activity, Home is placed under the target so Back leads
            // there; when the Navigator finds no intent, Home itself opens.
            if (isTaskRoot) {
                if (intent != null) {
                    navigator.startActivityWhitHomeInStack(context, intent)
                } else {
                    startActivity(addOriginalReferrerIfNeeded(navigator.getHomeIntent(context)))
                }
            } else {
                // When other activities are already in the task, the intent is handed over as is,
                // even when it is null.
                navigator.safeStartActivity(context, intent)
            }
            // Tracking uses the original targetUri, not the unwrapped one.
            AbstractApplication.getInstance().applicationServices.exceptionTracker
                .trackBreadcrumb("DeepLinkDispatcherActivity: open with deep link", mapOf("url" to targetUri.toString()))
            AbstractApplication.getInstance().applicationServices.openAppTracker.trackOpenApp(
                targetUri,
                ReferrerUtils.getReferrer(this),
                !AbstractApplication.getInstance().isEnteringForeground,
                context
            )
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(e)
        }
    }

    private fun decodeUrlEmt(targetUri: Uri): Uri? {
        var targetUrl = targetUri.getQueryParameter("u")
        // An absent or empty u aborts the dispatch after logging.
        if (targetUrl.isNullOrEmpty()) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("EMTM uri, missing required parameter u in: $targetUri")
            return null
        }
        if (targetUrl.startsWith("//")) {
            targetUrl = targetUrl.replaceFirst("//", targetUri.scheme + "://")
        } else if (targetUrl.startsWith("/") || targetUrl.startsWith("?") || targetUrl.startsWith("#")) {
            targetUrl = targetUri.scheme + "://" + targetUri.host + targetUrl
        }
        return Uri.parse(targetUrl)
    }

    private fun getTargetIntent(context: Context, targetUri: Uri): Intent? {
        val navigator: Navigator = applicationServices.navigator
        val targetIntent = navigator.getIntent(context, targetUri)
        if (targetIntent != null) {
            // Extras on the incoming intent are forwarded so the target receives them.
            val incomingIntentExtras = intent.extras
            if (incomingIntentExtras != null) {
                targetIntent.putExtras(incomingIntentExtras)
            }
            addOriginalReferrerIfNeeded(targetIntent)
        }
        return targetIntent
    }

    override fun onPause() {
        super.onPause()
        //Elimino la animacion de transicion.
        overridePendingTransition(0, 0)
    }

}
