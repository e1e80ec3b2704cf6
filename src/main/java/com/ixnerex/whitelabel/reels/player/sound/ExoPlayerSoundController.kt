/*
 * Keeps one shared mute flag and applies it to whichever player is passed in by setting its volume
 * to 0 or 1. refresh reapplies the stored choice, so a newly created player picks up the last mute
 * setting.
 */
package com.ixnerex.whitelabel.reels.player.sound

import com.ixnerex.whitelabel.reels.player.wrapper.PlayerVideoController

class ExoPlayerSoundController private constructor() : SoundController {

    /**
     * Starts true, so a player refreshed before any mute or unMute call plays silently.
     */
    private var muted: Boolean = true

    /**
     * A null player still updates the flag, so the next refresh call applies it.
     */
    override fun mute(player: PlayerVideoController?) {
        player?.setVolume(MUTE)
        muted = true
    }

    override fun unMute(player: PlayerVideoController?) {
        player?.setVolume(UN_MUTE)
        muted = false
    }

    override fun refresh(player: PlayerVideoController?) {
        if (muted) mute(player) else unMute(player)
    }

    override fun isMuted() = muted


    companion object {

        private const val MUTE = 0F
        private const val UN_MUTE = 1F

        val INSTANCE: ExoPlayerSoundController by lazy {
            ExoPlayerSoundController()
        }
    }
}
