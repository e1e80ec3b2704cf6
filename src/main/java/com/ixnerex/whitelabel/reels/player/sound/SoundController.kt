/*
 * Contract for remembering a mute state and applying it to an optional player. refresh reapplies
 * the stored state.
 */
package com.ixnerex.whitelabel.reels.player.sound

import com.ixnerex.whitelabel.reels.player.wrapper.PlayerVideoController

interface SoundController {

    fun mute(player: PlayerVideoController?)

    fun unMute(player: PlayerVideoController?)

    fun refresh(player: PlayerVideoController?)

    fun isMuted(): Boolean
}
