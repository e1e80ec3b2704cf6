/*
 * Builds the cookies and the cache tag that WebKit reads. Every property access computes the
 * values again from application services, the environment, the permission checkers, tracking info
 * and remote config. commonCookies fills one mutable map in a fixed order, so a later entry
 * replaces an earlier one with the same name. commonCookiesTag joins the country code with the
 * current notification and location permission states.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.CookieForPaths
import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.adjust.model.AdjustTrackingInfo
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.AppFeaturesRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import java.net.URLEncoder
import java.util.Locale

object WebKitCommonCookieProvider : CommonCookiesProvider {
    private const val X_CLIENT_INFO = "X-ClientInfo"
    private const val X_TRACKING_INFO = "X-trackingInfo"
    private const val COUNTRY = "country"
    private const val LANGUAGE = "lang"
    private const val UTF_8 = "utf-8"
    private const val X_UOW = "X-UOW-CUSTOM"
    private const val ALLOW_NOTIFICATIONS = "AppAllowsNotifications"
    private const val XDESP_APP_FEATURES = "xdesp-AppFeatures"
    private const val COOKIE_TRACKER_ID = "trackerid"

    override val commonCookies: Map<String, String?> get() {
        val cookies = mutableMapOf<String, String?>()
        val application = AbstractApplication.instance
        val environment = application.applicationServices.environment
        val clientInfo = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext)

        cookies[COOKIE_TRACKER_ID] = application.applicationServices.upaId

        // Client info and tracking JSON are URL-encoded so that characters such as spaces, commas
        // or semicolons can't break the cookie value.
        cookies[X_CLIENT_INFO] = URLEncoder.encode(clientInfo.toString(), UTF_8)

        cookies[X_TRACKING_INFO] = URLEncoder.encode(createAdjustTrackingInfo().toJsonString(), UTF_8)
        cookies[COUNTRY] = environment.countryCode
        cookies[LANGUAGE] = environment.language.lowercase(Locale.ROOT)
        cookies[X_UOW] = InstallationContext.getUow()
        // The Boolean is stored as the string "true" or "false".
        cookies[ALLOW_NOTIFICATIONS] = NotificationPermissionChecker.isPermissionGranted(application).toString()
        // When remote config returns null, the key is left out entirely rather than set to null.
        AppFeaturesRemoteConfigHelper.getAppFeatures()?.let { appFeatures ->
            cookies[XDESP_APP_FEATURES] = appFeatures
        }

        // These extras are added after the built-in entries, so an extra cookie with the same name
        // overrides the built-in value.
        WebViewSettings.getWebViewSettings(null).commonExtraCookies?.let {
            cookies.putAll(it)
        }

        // Debug cookies go in last and override any earlier entry; a null debug map adds nothing.
        cookies.putAll(WebKitDebugContext.customDebugCookies.orEmpty())

        // toMap hands out a read-only copy, so callers can't change the builder map.
        return cookies.toMap()
    }

    override val cookiesForPaths: List<CookieForPaths> get() {
        // With no arguments, listOfNotNull returns an empty list, so no path-specific cookies are
        // supplied.
        return listOfNotNull()
    }

    override val commonCookiesTag: String get() {
        val environment = AbstractApplication.instance.applicationServices.environment
        val countryCode = environment.countryCode
        // For example, country "AR" with notifications granted and location denied gives
        // "AR|notification:true|location:false".
        return "$countryCode|${getPermissions()}"
    }

    private fun createAdjustTrackingInfo(): AdjustTrackingInfo {
        return AdjustTracker.getTrackingInfo()
    }

    private fun getPermissions(): String {
        return "notification:${
            NotificationPermissionChecker.isPermissionGranted(AbstractApplication.instance)
        }|location:${
            LocationPermissionChecker.isPermissionGranted(AbstractApplication.instance)
        }"
    }
}
