/*
 * Callbacks that the reels screen reports for analytics: screen start and back, each video shown,
 * played, stopped or finished, likes and CTA taps.
 */
package com.ixnerex.whitelabel.reels.tracks

import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ReelsModuleTracker {
    fun screenOnStartActivity(reelsDto: ReelsDto)
    fun onScreenVideoShown(reelsDto: ReelsDto)
    fun onPlayingVideo(reelsDto: ReelsDto, duration: Long?, currentTime: Long?)
    fun onStopVideo(reelsDto: ReelsDto, duration: Long?, currentTime: Long?)
    fun onVideoFinished(reelsDto: ReelsDto)
    fun markAsLiked(reelsDto: ReelsDto)
    fun onCtaPressed(reelsDto: ReelsDto)
    fun screenOnBackPressed(reelsDto: ReelsDto)
}
