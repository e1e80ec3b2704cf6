/*
 * Keys for reading remote config values, all prefixed "AND_". Constant names do not always match
 * their strings. For example, BREADCRUMBS_ENABLED reads "AND_WKT_ANDROID_ENABLE_BREADCRUMBS", so
 * search by the string value when looking up a stored key.
 */
package com.ixnerex.whitelabel.commons.constants

object RemoteConfigKeys {
    const val LOYALTY_WEBVIEW_PATH_REGEX = "AND_LOYALTY_WEBVIEW_INTERCEPTOR_PATH_REGEX"
    const val LOYALTY_WEBVIEW_REDIRECT_TO_VAUE = "AND_LOYALTY_WEBVIEW_REDIRECT_TO_VALUE"
    const val LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX = "AND_LOYALTY_WEBVIEW_ADD_REDIRECT_TO_PATH_REGEX"
    const val FORCE_HTTPS_INTERCEPTOR_ENABLED = "AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED"
    const val BREADCRUMBS_ENABLED = "AND_WKT_ANDROID_ENABLE_BREADCRUMBS"
    const val APP_FEATURES = "AND_APP_FEATURES"
    const val STRING_RESOURCES = "AND_STRING_RESOURCES"
    const val ENABLE_WEBVIEW_DOWNLOAD = "AND_WKT_ENABLE_WEBVIEW_DOWNLOAD"
    const val TRIVIA_WEBVIEW_PATH_REGEX = "AND_TRIVIA_WEBVIEW_INTERCEPTOR_PATH_REGEX"
    const val WEBVIEW_SETTINGS = "AND_WEBVIEW_SETTINGS"
}
