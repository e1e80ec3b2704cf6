/*
 * Contract for fetching more reels for a URI, marked against liked reel IDs.
 */
package com.ixnerex.whitelabel.reels.service

import android.net.Uri
import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ReelsApiService {

    suspend fun getAdditionalReels(uri: Uri, likedReelIdListFromDB: List<String>): List<ReelsDto>?
}
