/*
 * String keys that an action's type must equal to reach a command. Source retention keeps this
 * annotation at compile time only, and the default manager set has no factory for bottomsheet or
 * api_call.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.action

@Retention(AnnotationRetention.SOURCE)
annotation class ActionType {
    companion object {
        const val BOTTOM_SHEET = "bottomsheet"
        const val CLIPBOARD = "clipboard"
        const val NAVIGATE = "navigate"
        const val TRACK = "track"
        const val API_CALL = "api_call"
        const val TRIGGER = "trigger"
    }
}
