/*
 * Describes one header variant with optional title, subtitle, image and background colour strings,
 * plus a button component and a list of actions.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * img and bgColor are plain strings, and nothing here checks their format.
 */
data class MyAccountHeaderComponent(val title: String?,
                                    val subtitle: String?,
                                    val img: String?,
                                    val bgColor: String?,
                                    val button: DespegarComponent?,
                                    val actions: List<Action>?)
