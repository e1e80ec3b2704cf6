/*
 * Contract for sharing one reel: optional social preview metadata, and a suspending rewrite of an
 * existing URI so it carries that reel.
 */
package com.ixnerex.whitelabel.reels.share.urigenerator

import android.net.Uri
import com.ixnerex.whitelabel.commons.dynamiclink.DynamicLinkGenerator
import com.ixnerex.whitelabel.reels.model.ReelsDto

interface ShareReelsUriAdapter {
    fun generateSocialMetaData(
        reel: ReelsDto
    ): DynamicLinkGenerator.SocialMetadata?

    suspend fun generateNewUri(
        reel: ReelsDto,
        oldUri: Uri,
        apiServiceUrl: String?
    ): Uri
}
