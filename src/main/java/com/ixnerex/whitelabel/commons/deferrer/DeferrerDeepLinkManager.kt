/*
 * Finds a deferred deep link, meaning one left from install rather than carried by a launch, from
 * both Facebook app links and Firebase Dynamic Links, and publishes it as a consumable LiveData
 * value. init starts both lookups. Each callback that yields a URI calls notifyDeferrer, which
 * logs a breadcrumb and posts the link only while the holder reports no data. A source that
 * answers after a value is held is only logged. Observers subscribe through deferrerLink.
 */
package com.ixnerex.whitelabel.commons.deferrer

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixnerex.whitelabel.commons.deferrer.enums.DeferrerType
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.lifecycle.ConsumableValue
import com.ixnerex.whitelabel.commons.lifecycle.data
import com.facebook.applinks.AppLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

object DeferrerDeepLinkManager {

    private const val BREADCRUMB_PREFIX = "Deferred-deep-link:"

    /**
     * Holds the published link; while data() returns null, the next notifyDeferrer call is allowed
     * to post.
     */
    private var deferrer: MutableLiveData<ConsumableValue<DeferrerLinkData>> = MutableLiveData()

    fun init(application: Application, facebookAppId: String) {
        // The Facebook SDK may return null link data, or data without a target URI; either way
        // nothing is posted.
        AppLinkData.fetchDeferredAppLinkData(application, facebookAppId) { appLinkData ->
            appLinkData?.targetUri?.let { targetUri ->
                notifyDeferrer(targetUri, DeferrerType.FACEBOOK)
            }
        }

        // An Intent without a link asks Firebase for a pending link left from install rather than
        // one carried by a launch intent.
        Firebase.dynamicLinks.getDynamicLink(Intent())
                .addOnSuccessListener { pendingDynamicLink ->
                    pendingDynamicLink?.link?.let { link ->
                        notifyDeferrer(link, DeferrerType.FIREBASE)
                    }
                }
                .addOnFailureListener { exception: Exception ->
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Exception getting Firebase Dynamic Link", exception)
                }
    }

    fun deferrerLink(): LiveData<ConsumableValue<DeferrerLinkData>> {
        return deferrer
    }

    fun notifyDeferrer(uri: Uri, deferrerType: DeferrerType) {
        // The same map is sent with the breadcrumb for an accepted link and with the one for an
        // ignored link.
        val map = mapOf("url" to uri.toString())

        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                "$BREADCRUMB_PREFIX deferred deep link received, source=$deferrerType",
                map)

        // The first source to post wins. For example, if Firebase posts first, a later Facebook
        // link only leaves the "ignoring" breadcrumb.
        if (deferrer.data() == null) {
            // postValue can be called from any thread; observers receive the value later, on the
            // main thread.
            deferrer.postValue(ConsumableValue(DeferrerLinkData(uri, deferrerType)))

        } else {
            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                    "$BREADCRUMB_PREFIX ignoring deferred deep link, because another one was received previously, source=$deferrerType",
                    map)
        }
    }

    /**
     * Pairs the link with the source that produced it, so handlers can report where it came from.
     */
    data class DeferrerLinkData(
            val uri: Uri,
            val deferrerType: DeferrerType)
}
