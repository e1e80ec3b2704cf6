/*
 * Declares the contract for recording user-interaction events, each identified by an Action and a
 * category string, with optional string key-value data. Callers either pass the data directly or
 * pass a suspend function that produces it. Action maps each enum constant to a string alias and
 * back.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

interface MobileInteractionsTracker {

    fun track(action: Action, category: String, data: Map<String, String>? = null)

    /**
     * Takes a suspend lambda instead of a ready map, so producing the data needs a coroutine
     * context; the lambda may return null for no data.
     */
    fun track(action: Action, category: String, buildEventData: suspend () -> Map<String, String>?)

    enum class Action(val alias: String) {
        ONLINE("online"),
        OFFLINE("offline"),
        CLICK("click"),
        DISMISS("dismiss"),
        SHOW("show"),
        QUEUED("queued"),
        EXPIRED("expired"),
        OPEN("open"),
        RESPONSE("response"),
        AUTO_DISMISS("autoDismiss"),
        SCREENSHOT("screenshot"),
        PLAY("play"),
        STOP("stop"),
        FINISHED("finished"),
        DISMISS_SCREEN("dismiss_screen"),
        SHOW_SCREEN("show_screen"),
        FAVORITE("favorite"),
        INIT("init"),
        AUTO_OPEN("auto_open"),
        REFRESH("refresh"),
        AB("ab"),
        DEFAULT("default"),
        REQUEST("request"),
        DOWNLOAD("download"),
        DELETE("delete"),
        CLOSE("close"),
        SKIP("skip"),
        STORE("store"),
        SCHEDULE("schedule"),
        CANCEL("cancel"),
        WIDGET("widget");

        companion object {
            /**
             *
             * If no Action is found with that alias and [trackException] is true, it logs a warning
             * exception through the exception tracker.
             *
             */
            fun fromAlias(alias: String, trackException: Boolean = true): Action? {
                // Matching ignores case but not separators: "AUTODISMISS" yields AUTO_DISMISS,
                // while "auto_dismiss" yields null because that alias is "autoDismiss".
                val action = Action.values().find { action ->
                    action.alias.equals(alias, ignoreCase = true)
                }
                if (action == null && trackException) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Unknown Action for alias: \"$alias\"")
                }
                return action
            }
        }


    }
}
