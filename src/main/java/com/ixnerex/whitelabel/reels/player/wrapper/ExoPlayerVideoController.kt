/*
 * Wraps one ExoPlayer for a single URI and listener, built through the shared ExoPlayerConfig, and
 * forwards playback, volume and timing calls to it. The player is created while the object is
 * constructed. createPlayerInstance swaps the held player for a fresh one from the configuration.
 */
package com.ixnerex.whitelabel.reels.player.wrapper

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.player.ExoPlayerConfig
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

private const val TAG = "ExoPlayerVideoController"

class ExoPlayerVideoController(private var context: Context
                               ,private val uri:Uri
                               ,private val listener: Player.Listener):PlayerVideoController {

    /**
     * Obtained with the application context rather than the context passed in.
     */
    private val playerConfig = ExoPlayerConfig
        .getInstance(context.applicationContext)

    /**
     * createPlayerInstance assigns this field itself and then returns the same instance.
     */
    private var _exoPlayer:ExoPlayer = createPlayerInstance()

    override fun getPlayer(): Player = _exoPlayer

    override fun pause() {
        _exoPlayer.pause()
    }

    override fun play() {
        _exoPlayer.play()
    }

    override fun release() {
        _exoPlayer.release()
    }

    override fun setVolume(value:Float) {
        _exoPlayer.volume = value
    }

    /**
     * Both values come straight from ExoPlayer in milliseconds. duration is C.TIME_UNSET until the
     * length is known.
     */
    override fun duration():Long = _exoPlayer.duration

    override fun currentTime(): Long = _exoPlayer.currentPosition

    /**
     * Replaces and returns the held player. The previous instance is only logged here, and
     * release() is the method that frees a player.
     */
    override fun createPlayerInstance(): ExoPlayer {

        Log.d(TAG,"OLD ExoPlayer :::: $_exoPlayer")

        this._exoPlayer = playerConfig.createExoPlayerInstance(
            context
            ,uri
            ,listener
            ,1)

        Log.d(TAG,"NEW ExoPlayer :::: $_exoPlayer")

        return _exoPlayer
    }
}
