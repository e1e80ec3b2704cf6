/*
 * Pairs an action type key with a constructor for its command.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

interface CommandFactory {
    val actionType: String
    fun create(): Command
}
