/*
 * The public entry point for preloading reels. The factory returns the shared ReelsPreloadWM, so
 * every caller gets the same instance whatever context it passes.
 */
package com.ixnerex.whitelabel.reels.player.preload

import android.content.Context
import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ReelsPreloadWorkerManager {

    fun preloadReels(reelList: List<ReelsDto>)

    companion object {
    fun reelsPreloadWorkerManager(context: Context) : ReelsPreloadWorkerManager {
        return ReelsPreloadWM.getInstance(context)
    }
}
}
