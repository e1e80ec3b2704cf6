/*
 * Adapts a player controller and a sound controller to the PlayerFacade contract. Playback and
 * timing go to the former, and mute state to the latter.
 */
package com.ixnerex.whitelabel.reels.player

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.reels.player.sound.ExoPlayerSoundController
import com.ixnerex.whitelabel.reels.player.sound.SoundController
import com.ixnerex.whitelabel.reels.player.wrapper.ExoPlayerVideoController
import com.ixnerex.whitelabel.reels.player.wrapper.PlayerVideoController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/**
 * By default the player controller is built from the given context, URI and listener. The sound
 * controller defaults to the single shared INSTANCE, so every facade using defaults reads the same
 * mute state.
 */
internal class ExoPlayerFacade(
    context: Context,
    uri: Uri,
    listener: Player.Listener,
    private val playerController: PlayerVideoController = ExoPlayerVideoController(
        context,
        uri,
        listener
    ),
    private val soundController: SoundController = ExoPlayerSoundController.INSTANCE
) : PlayerFacade {

    override fun getPlayer() = playerController.getPlayer()

    override fun pause() = playerController.pause()

    /**
     * Sound is refreshed against this player before playback starts, using the same call that
     * refresh() makes.
     */
    override fun play() {
        soundController.refresh(playerController)
        playerController.play()
    }

    override fun release() = playerController.release()

    /**
     * Acts as a toggle: the current isMuted value picks between unmute and mute.
     */
    override fun mute() {
        if (soundController.isMuted()) {
            soundController.unMute(playerController)
        } else {
            soundController.mute(playerController)
        }
    }

    override fun refresh() = soundController.refresh(playerController)

    override fun isMuted(): Boolean = soundController.isMuted()

    override fun duration(): Long = playerController.duration()

    override fun currentTime(): Long = playerController.currentTime()

    override fun createPlayerInstanceForWorkArround(): ExoPlayer =
        playerController.createPlayerInstance()
}
