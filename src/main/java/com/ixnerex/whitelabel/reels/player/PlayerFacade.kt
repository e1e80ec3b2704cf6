/*
 * Contract for one reel player: playback, muting, sound refresh, duration and position queries,
 * and access to the underlying player.
 */
package com.ixnerex.whitelabel.reels.player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

interface PlayerFacade {
    fun getPlayer(): Player?

    fun isMuted(): Boolean

    fun pause()

    fun play()

    fun release()

    fun mute()

    fun refresh()

    fun duration(): Long

    fun currentTime(): Long

    fun createPlayerInstanceForWorkArround(): ExoPlayer
}
