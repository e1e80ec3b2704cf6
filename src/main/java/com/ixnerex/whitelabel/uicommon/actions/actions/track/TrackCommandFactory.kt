/*
 * Registers under the action type "track". Each create call returns a fresh TrackCommand with its
 * own resolver set.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.track

import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class TrackCommandFactory : CommandFactory {

    override val actionType: String = "track"

    override fun create(): Command {
        return TrackCommand()
    }
}
