/*
 * Picks the tool bar rule for a web view screen.
 */
package com.ixnerex.whitelabel.commons.domain.webview

/**
 * Tool bar of a web view: always shown, never shown, or hidden only while the web view is the root
 * of its tab.
 */
enum class ToolBarVisibility {
    VISIBLE,
    GONE,
    GONE_ONLY_IN_ROOT
}
