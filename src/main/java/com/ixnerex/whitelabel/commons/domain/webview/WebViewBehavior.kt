/*
 * Lists the webview display behaviours that remote config can request. Aliases resolve
 * case-insensitively, and a helper groups the two values that hide the bottom bar.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonCreator

/**
 * The alias is private and has no JsonValue here, so it is used only for lookup in fromAlias.
 */
enum class WebViewBehavior(private val alias: String) {
    HIDE_BOTTOM_BAR("hideBottomBar"),
    HIDES_BOTTOM_BAR_WHEN_PUSHED("hidesBottomBarWhenPushed"),
    NO_BACK_BUTTON("noBackButton"),
    NO_SHARE_BUTTON("noShareButton"),
    HIDE_NAV_BAR("hideNavBar"),
    SHOW_NAV_BAR("showNavBar"),
    HIDE_NAV_BAR_ONLY_IN_ROOT("hideNavBarOnlyInRoot"),
    ;

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromAlias(alias: String): WebViewBehavior? {
            // The lookup ignores case, so "HIDENAVBAR" resolves to HIDE_NAV_BAR.
            val behavior = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }
            // An unknown alias logs a warning and returns null. The caller decides whether to drop
            // it.
            if (behavior == null) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                    "Unknown WebViewBehavior for RemoteWebViewSettings webViewBehavior: \"$alias\""
                )
            }
            return behavior

        }

        /**
         * Returns true for HIDE_BOTTOM_BAR or HIDES_BOTTOM_BAR_WHEN_PUSHED. Any other value, or
         * null, gives false.
         */
        fun isHideBottomBarBehavior(webViewBehavior: WebViewBehavior?): Boolean {
            return webViewBehavior == HIDE_BOTTOM_BAR
                || webViewBehavior == HIDES_BOTTOM_BAR_WHEN_PUSHED
        }
    }
}
