/*
 * Logs how much of one video a CacheWriter has stored, tagged with the URL passed in at
 * construction.
 */
package com.ixnerex.whitelabel.reels.player.preload

import com.ixnerex.whitelabel.reels.logs.Log
import com.google.android.exoplayer2.upstream.cache.CacheWriter

internal class ReelsCacheWriterListener (private val videoUrl : String) : CacheWriter.ProgressListener {

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
       // Percent is computed in Double; for example, 250000 of 1000000 bytes prints 25.0.
       Log.d("REELS-CACHE", "CacheWriter :: $videoUrl :: " +
               "Percent :: ${bytesCached * 100.0 / requestLength} requestLength :: $requestLength")
    }
}
