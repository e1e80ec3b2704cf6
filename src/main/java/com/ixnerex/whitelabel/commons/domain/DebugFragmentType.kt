/*
 * Identifies a debug screen; it has a single value.
 */
package com.ixnerex.whitelabel.commons.domain

/**
 * Debug settings screens that the navigator can open.
 */
enum class DebugFragmentType {
    APP_DEBUG_SETTINGS
}
