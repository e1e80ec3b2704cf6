/*
 * Logs playback state changes and errors for one reel and records each error as a breadcrumb.
 * Network connection failures are passed to the supplied ErrorListener. A position discontinuity
 * with the reason AUTO_TRANSITION is reported to ReelsTracker as the reel finishing. ExoPlayer
 * gives that reason when playback automatically moves to the next item or repeats, so a finish can
 * be counted even without STATE_ENDED.
 */
package com.ixnerex.whitelabel.reels.player.wrapper

import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.tracks.ReelsTracker
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

private const val TAG = "ExoplayerListener"
/**
 * Attribute keys for the breadcrumb sent from onPlayerError.
 */
private const val ERROR_CODE_KEY = "ErrorCode"
private const val REEL_ID_KEY = "ReelID"
private const val ERROR_MESSAGE_KEY = "ErrorMessage"

/**
 * Needed because the single-argument onPositionDiscontinuity overrides a deprecated
 * Player.Listener callback.
 */
@Suppress("DEPRECATION")
class ExoplayerListener(private val reelsDto: ReelsDto,
                        private val listener:ErrorListener) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {

        when (playbackState) {
            Player.STATE_BUFFERING -> { Log.d(TAG, "${BUFFERING_MESSAGE}::: ${reelsDto.id}") }
            Player.STATE_ENDED -> { Log.d(TAG, "$ENDED_MESSAGE::: ${reelsDto.id}") }
            Player.STATE_IDLE -> { Log.d(TAG, "${IDLE_MESSAGE}::: ${reelsDto.id}") }
            Player.STATE_READY -> { Log.d(TAG, "${READY_MESSAGE}::: ${reelsDto.id}") }
            else -> {}
        }

    }

    /**
     * Every error is logged and tracked. Only ERROR_CODE_IO_NETWORK_CONNECTION_FAILED reaches the
     * ErrorListener.
     */
    override fun onPlayerError(error: PlaybackException) {

        if (error.message != null) {
            Log.d(TAG, "Reel ID ::: ${reelsDto.id}")
        }

        if (error.message != null) {
            Log.d(TAG, "Error Message :: ${error.message}")
        }

        Log.d(TAG, "Error Code :: ${error.errorCode}")

        // error.message can be null, so the map may carry a null value under the message key.
        Log.trackBreadcrumb(
            breadcrumbName = TAG,
            attributes = mapOf(
                ERROR_CODE_KEY to error.errorCode,
                REEL_ID_KEY to reelsDto.id,
                ERROR_MESSAGE_KEY to error.message
            )
        )

        if (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
           listener.onIOError()
        }

        // Runs the default Player.Listener behaviour after the local handling.
        super.onPlayerError(error)
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
        // Seeks and other discontinuity reasons are ignored. Only automatic transitions count as a
        // finished video.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION){
            ReelsTracker.onVideoFinished(reelsDto)
        }

    }

    /**
     * Implemented by the owner to react when playback fails to connect to the network.
     */
    interface ErrorListener {
            fun onIOError()
    }

    /**
     * Label strings used as prefixes in the onPlaybackStateChanged log lines.
     */
    private companion object {

        @Deprecated("")
        const val IDLE_MESSAGE = "STATE_IDLE"

        @Deprecated("")
        const val BUFFERING_MESSAGE = "STATE_BUFFERING"

        @Deprecated("")
        const val READY_MESSAGE = "STATE_READY"

        @Deprecated("")
        const val ENDED_MESSAGE = "STATE_ENDED"
    }
}
