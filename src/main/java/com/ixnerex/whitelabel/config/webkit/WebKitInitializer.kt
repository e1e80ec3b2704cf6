package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.WebKit
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.services.EventBus

object WebKitInitializer {

    /**
     * Initializes the WebKit module with required configurations and dependencies.
     *
     * @param isProductionEnvironment Indicates if the app is running in a production environment.
     * Defaults to `true`. When `false`, enables debug config in WebKit.
     * @param firebaseAnalyticsHelper Helper for interacting with Firebase Analytics.
     * @param eventBus The EventBus used to forward events (e.g., analytics, postMessage) to the app's internal messaging system.
     */
    fun init(
        isProductionEnvironment: Boolean = true,
        firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
        eventBus: EventBus,
    ) {
        // Every WebKit dependency is assigned here, so this must run before any WebKit screen is
        // used.
        WebKit.appInfo = WebKitAppInfo
        WebKit.commonCookiesProvider = WebKitCommonCookieProvider
        WebKit.exceptionTracker = WebKitExceptionTracker
        WebKit.remoteConfig = WebKitRemoteConfig
        WebKit.userAgentGenerator = WebKitUserAgentGenerator
        WebKit.webBrowserHelper = WebKitBrowserHelper
        WebKit.downloadManagerUtils = WebKitDownloadManagerUtils
        WebKit.intentHelper = WebKitIntentHelper
        // Debug configuration is available only outside production; in production it is explicitly
        // set to null.
        WebKit.debugConfig = if (isProductionEnvironment) {
            null
        } else {
            WebKitDebugContext
        }
        WebKit.firebaseAnalytics = WebKitFirebaseAnalytics(firebaseAnalyticsHelper, eventBus)
        WebKit.postMessageListener = WebKitPostMessageListener(eventBus)
        WebKit.authApi = WebKitAuthApi
        // Duplicate-cookie checking follows the same rule and is turned on only in non-production
        // builds.
        WebKit.checkDuplicateCookieEnabled = !isProductionEnvironment
        WebKit.permissionTracker = WebkitPermissionTracker
    }
}
