package com.ixnerex.whitelabel.commons.utils

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

import java.util.Locale

object UserAgent {
    private const val DEFAULT_WEB_VIEW_VERSION = "106.0.5249.126"

    private const val MOZILLA = "Mozilla"
    private const val MOZILLA_VER = "5.0"
    private const val LINUX = "Linux"
    private const val BUILD = "Build"
    private const val CHROME = "Chrome"
    private const val KHTML = "(KHTML, like Gecko)"
    private const val VERSION = "Version/4.0"
    private const val MOBILE_D = "Mobile D!"
    private const val ANDROID = "Android"
    private var webViewVersionName: String? = null
    /**
     * Build the user agent for WebView.
     *
     * If the debug context defines a custom user agent, that one is returned.
     *
     * Otherwise a WebView-like UA is built, adding the name that represents the current application, the
     * name is resolved with branding configuration, the version name of our app, and if the country is available,
     * include the locale info.
     *
     * @return The UA to WebView
     */
    @SuppressLint("ObsoleteSdkInt")
    fun buildUserAgent(): String {
        // A debug override wins over everything, including branding and locale.
        val customUserAgent = AbstractApplication.instance.applicationServices.debugContext.getCustomUserAgent()
        if (customUserAgent != null) {
            return customUserAgent
        }
        // The country code may be null, which drops the locale suffix below.
        val applicationServices = AbstractApplication.instance.applicationServices
        val environment = applicationServices.environment
        return buildUserAgent(
            appName = applicationServices.brandConfig.userAgentBrandName,
            language = environment.language,
            countryCode = environment.countryCode
        )
    }

    private fun buildUserAgent(appName: String, language: String, countryCode: String?): String {
        val sb = StringBuilder()
        // Mozilla/5.0
        sb.append("$MOZILLA/")
        sb.append("$MOZILLA_VER ")
        // (Linux
        sb.append("($LINUX")
        // ; Android 7.0
        sb.append("; Android ${AndroidUtils.getPlatformVersion()}")
        // ; LG-MC880/MMJ39510K
        sb.append("; ${Sanitizer.plainString(AndroidUtils.getDeviceModel())} ")
        // Build/NRD90M)
        sb.append("$BUILD/${Build.ID}) ")
        // Chrome/68.0.3440.80
        getCurrentWebViewPackageInfo()?.let { webViewVersion ->
            // Never empty: an unknown WebView version falls back to the fixed default version.
            sb.append("${CHROME}/$webViewVersion ")
        }
        // (KHTML, like Gecko)
        sb.append("$KHTML ")
        // Version/4.0
        sb.append("$VERSION ")
        // Mobile D!
        sb.append("$MOBILE_D")
        // $appName
        sb.append("$appName ")
        // 4.24.0-Alpha
        sb.append("${AndroidUtils.getAppVersion()} ")

        // Language and Country => (es-ar; )
        if (countryCode != null) {
            // Locale.ROOT keeps the case change independent of the device locale, e.g. "ES","AR"
            // gives "(es-ar;) ".
            val lang = language.lowercase(Locale.ROOT)
            val country = countryCode.lowercase(Locale.ROOT)
            sb.append("($lang-$country;) ")
        }

        // The result ends with a trailing space.
        return sb.toString()
    }

    @SuppressLint("PrivateApi")
    fun getCurrentWebViewPackageInfo(): String? {
        // The lookup result is cached; a null or empty name is looked up again on every call.
        if (webViewVersionName.isNullOrEmpty()) {
            var packageInfo: PackageInfo? = null
            try {
                // Below API 26 there is no public call, so the hidden WebViewFactory method is
                // reached by reflection.
                packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WebView.getCurrentWebViewPackage()
                } else {
                    Class.forName("android.webkit.WebViewFactory")
                        .getMethod("getLoadedPackageInfo")
                        .invoke(null) as PackageInfo
                }
            } catch (e: Exception) {
                // as fallback method we use the default webViewVersion
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Impossible get WebView Package Info:",
                    e
                )
            }
            // A failed lookup leaves this null, so the default is used until a later call
            // succeeds.
            webViewVersionName = packageInfo?.versionName
        }
        return if (webViewVersionName.isNullOrEmpty()) DEFAULT_WEB_VIEW_VERSION else webViewVersionName
    }
}
