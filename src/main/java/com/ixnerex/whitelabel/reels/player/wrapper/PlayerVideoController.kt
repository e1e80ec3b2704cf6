/*
 * Player abstraction covering playback control, volume (the sound controller sets 0 or 1), timing,
 * and creation of the underlying ExoPlayer.
 */
package com.ixnerex.whitelabel.reels.player.wrapper

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

interface PlayerVideoController {

    fun getPlayer():Player

    fun pause()

    fun play()

    fun release()

    fun setVolume(value:Float)

    fun duration():Long

    fun currentTime():Long

    fun createPlayerInstance():ExoPlayer
}
