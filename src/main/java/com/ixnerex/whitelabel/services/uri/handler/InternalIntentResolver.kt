package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.services.uri.handler.NativeId.*
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.HomeIntentFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.NativeIntentAbstractFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.SearchIntentAbstractFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.TripModeIntentFactory

/**
 * Creates the corresponding intent given a valid [NativeId] or web view id when resolving deeplinks from the UriHandler.
 */
class InternalIntentResolver(context: Context) : IntentCreator(context) {

    /**
     * Creates an [Intent] for the native view that matches the [NativeId].
     * @param uri Uri that will be opened inside the application.
     * @param nativeId String representation of the [NativeId].
     * @param navigationType specifies the way to show the Fragment.
     * @return Intent for the native view. Null if the [nativeId] is unknown or has no native view.
     */
    fun createNativeIntent(
        uri: Uri,
        nativeId: String,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent? {
        // fromAlias matches case-insensitively and returns null for an unknown alias, which falls
        // to the else branch below.
        val id = NativeId.fromAlias(nativeId)
        return when (id) {
            CUSTOM_NATIVE -> NativeIntentAbstractFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            HOME_PRODUCT -> SearchIntentAbstractFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            NATIVE_HOME -> HomeIntentFactory(context).createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
            // Trip mode is gated at resolve time; when it cannot be shown, a breadcrumb is
            // recorded and null is returned instead of an intent.
            TRIP_MODE -> {
                val tripModeManager =
                    AbstractApplication.getInstance().applicationServices.tripModeManager
                if (tripModeManager.canTripModeBeShown()) {
                    TripModeIntentFactory(context)
                        .createIntent(uri, navigationType, tabId, navigationTitle, webViewId)
                } else {
                    AbstractApplication.getInstance().applicationServices
                        .exceptionTracker.trackBreadcrumb(
                            "UriHandlerManager",
                            mapOf("message" to "TRIP_MODE can not be shown")
                        )
                    null
                }
            }
            // The login screen receives the uri as a string, while the other transparent
            // activities take the Uri itself.
            LOGIN -> LoginTransparentActivity.getIntent(context, uri.toString())
            PERMISSION -> PermissionTransparentActivity.getIntent(context, uri, "webview")
            CONFIRM_ACCOUNT -> ConfirmAccountTransparentActivity.getIntent(context, uri)
            RECOVER_ACCOUNT -> RecoverAccountTransparentActivity.getIntent(context, uri)
            APP_RATING -> AppReviewTransparentActivity.getIntent(context)
            // Ids such as NOTIFICATIONS, TRAVEL_KIT, TRIVIA and ENROLLMENT have no branch here and
            // resolve to null.
            REELS -> ReelsActivity.getIntent(context, uri)
            else -> null
        }
    }

    /**
     * @param uri Uri that will be opened in the WebView inside the app.
     * @param webViewId Id of the WebView to match a [Fragment].
     * @param navigationType specifies the way to show the Fragment.
     * @return Intent that wraps the [Fragment] chosen for the [webViewId].
     */
    fun createWebViewIntent(
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?
    ): Intent {
        // Every webViewId currently maps to WebViewFragment.
        val fragmentClass = getWebViewFragmentClass(webViewId)
        return createWebViewIntent(fragmentClass, uri, webViewId, navigationType, tabId, navigationTitle)
    }

    private fun createWebViewIntent(
        fragmentClass: Class<out Fragment>,
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?
    ): Intent {
        val bundle = FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle)
        // The id is added to the arguments only when it is non-blank, so an empty or whitespace id
        // is treated like no id.
        webViewId?.let {
            if (!it.isNullOrBlank()) {
                bundle.putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", it)
            }
        }
        val fragmentInfo = FragmentInfo(fragmentClass, bundle)
        // The navigation type is used twice: once inside the fragment arguments and once to pick
        // the host activity.
        return createIntent(fragmentInfo, navigationType, tabId)
    }


    /**
     * @param webViewId WebView id to match a fragment.
     * @return The fragment class that will be wrapped in the Intent
     */
    private fun getWebViewFragmentClass(
        webViewId: String?
    ): Class<out Fragment> {
        // The when has only an else branch, so the result does not depend on webViewId.
        return when (webViewId) {
            else -> WebViewFragment::class.java
        }
    }
}
