/*
 * Declaration order sets the accumulation order; the last entry ends tracking.
 */
package com.ixnerex.whitelabel.commons.timeTracks

enum class AppTimeTrackerCheckpoint {
    AppStart,
    Splash,
    HomeInit,
    WebViewInit
}
