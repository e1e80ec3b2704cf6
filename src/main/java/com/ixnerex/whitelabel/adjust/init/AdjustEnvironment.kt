/*
 * Each constant carries the matching AdjustConfig environment constant, so callers pass value to
 * the SDK instead of a raw string.
 */
package com.ixnerex.whitelabel.adjust.init

import com.adjust.sdk.AdjustConfig

/**
 * Adjust environment the events are sent to; [value] is the name the Adjust SDK expects.
 */
enum class AdjustEnvironment(val value: String) {
    SANDBOX(AdjustConfig.ENVIRONMENT_SANDBOX),
    PRODUCTION(AdjustConfig.ENVIRONMENT_PRODUCTION)
}
