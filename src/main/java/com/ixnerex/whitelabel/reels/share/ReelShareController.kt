/*
 * Contract for sharing one reel from a given Android context.
 */
package com.ixnerex.whitelabel.reels.share

import android.content.Context
import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ReelShareController {

    suspend fun shareReels(reel: ReelsDto, context: Context)
}
