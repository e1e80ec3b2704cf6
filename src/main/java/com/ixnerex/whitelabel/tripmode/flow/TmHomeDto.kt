/*
 * Groups the nullable header, home screen, content screens and refresh actions that make up one
 * trip mode home state.
 */
package com.ixnerex.whitelabel.tripmode.flow

import com.ixnerex.whitelabel.tripmode.flow.model.TripModeHeader
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

data class TmHomeDto(
    val header: TripModeHeader?,
    val homeView: DespegarScreen?,
    val contentView: List<DespegarScreen>?,
    val refreshActions: List<Action>?
)
