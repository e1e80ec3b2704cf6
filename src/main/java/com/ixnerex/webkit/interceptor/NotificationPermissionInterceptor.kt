package com.ixnerex.webkit.interceptor

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import com.ixnerex.webkit.extensions.pathMatchesAny

object NotificationPermissionInterceptor : WebViewUrlInterceptor() {
    /**
     * Anchored at both ends, so only the exact path /notification matches; /notification/ or
     * /notifications do not.
     */
    private val NOTIFICATION_PATH_REGEX = listOf(Regex("^/notification$"))

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        return when {
            uri.scheme == "mobileapp" && uri.host == "permission" && uri.pathMatchesAny(NOTIFICATION_PATH_REGEX) -> {
                try {
                    val intent: Intent
                    when {
                        // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26; older versions fall
                        // back to the app details screen, which is addressed by a package: URI
                        // rather than an extra.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                putExtra(Settings.EXTRA_APP_PACKAGE, webView.context.packageName)
                            }
                        }
                        else -> {
                            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", webView.context.packageName, null)
                            }
                        }
                    }
                    webView.context.startActivity(intent)
                    true
                } catch (exception: Exception) {
                    logWarningException("WebView, exception starting Intent for Notifications permission", exception)
                    false
                }
            }
            else -> false
        }
    }
}
