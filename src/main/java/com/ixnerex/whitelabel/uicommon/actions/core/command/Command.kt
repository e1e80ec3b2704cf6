/*
 * Single-step executor that receives the action it was resolved for.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

interface Command {
    fun execute(action: Action)
}
