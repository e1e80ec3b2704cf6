/*
 * A cache listener that changes nothing and only logs, under the tag REELS-CACHE. For each span
 * added or removed it logs the span key, the cache's total used space and the cache uid. For a
 * touched span it logs both the old and new keys and the used space.
 */
package com.ixnerex.whitelabel.reels.player.preload

import com.ixnerex.whitelabel.reels.logs.Log
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheSpan

internal class ReelsCacheListener (): Cache.Listener {

    companion object{
        const val TAG = "ReelsCacheListener"
    }

    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        Log.d("REELS-CACHE","onSpanAdded :: ${span.key}")
        Log.d("REELS-CACHE","onSpanAdded :: ${cache.cacheSpace}")
        Log.d("REELS-CACHE","onSpanAdded :: ${cache.uid}")
    }

    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        Log.d("REELS-CACHE","onSpanRemoved :: ${span.key}")
        Log.d("REELS-CACHE","onSpanRemoved :: ${cache.cacheSpace}")
        Log.d("REELS-CACHE","onSpanRemoved :: ${cache.uid}")
    }

    /**
     * A touch replaces oldSpan with newSpan for the same content, so both keys are logged to show
     * the swap.
     */
    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {
        Log.d("REELS-CACHE","onSpanTouched :: oldSpanKey :: ${oldSpan.key}")
        Log.d("REELS-CACHE","onSpanTouched :: newSpanKey :: ${newSpan.key}")
        Log.d("REELS-CACHE","onSpanTouched :: ${cache.cacheSpace}")
    }

}
