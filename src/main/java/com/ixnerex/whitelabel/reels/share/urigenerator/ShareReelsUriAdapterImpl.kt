/*
 * Builds share data for a single reel. It wraps the reel in a one-item ReelsModel, encodes that
 * model with a shared ReelsUriDeserializer, and stores the result as the only query parameter of a
 * given URI. Social preview metadata combines the reel's title and share image with a localized
 * description.
 */
package com.ixnerex.whitelabel.reels.share.urigenerator

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.dynamiclink.DynamicLinkGenerator
import com.ixnerex.whitelabel.reels.decoder.ReelsUriDeserializer
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.model.ReelsDtoAdapter
import com.ixnerex.whitelabel.reels.model.ReelsModel

internal object ShareReelsUriAdapterImpl: ShareReelsUriAdapter {

    private const val REELS = "reels"
    private val deserializer = ReelsUriDeserializer()

    override suspend fun generateNewUri(
        reel: ReelsDto,
        oldUri: Uri,
        apiServiceUrl: String?
    ): Uri {
        val reelVideo = ReelsDtoAdapter(deserializer).toReelVideo(reel)
        val model = ReelsModel(listOf(reelVideo), null, apiServiceUrl, null)
        val reelsParameter = deserializer.encodeReelsModel(model)
        Log.d("URI REELS", "reelsParameter ::: $reelsParameter")
        Log.d("URI REELS", "reelsParameter length ::: ${reelsParameter?.length}")
        // clearQuery drops all existing parameters of oldUri, so the built URI carries only the
        // reels parameter, while scheme, host and path stay unchanged.
        val uri = oldUri.buildUpon().clearQuery().appendQueryParameter(REELS, reelsParameter).build()
        Log.d("URI REELS", "reelsParameter length ::: ${uri?.toString()?.length}")
        return uri
    }

    /**
     * The image URI is null whenever the reel has no shareImage.
     */
    override fun generateSocialMetaData(reel: ReelsDto): DynamicLinkGenerator.SocialMetadata {
        return DynamicLinkGenerator.SocialMetadata(
            reel.title,
            AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveOptionalLocale("KEY_REELS_SHARE_DESCRIPTION"),
            reel.shareImage?.let { Uri.parse(it) }
        )
    }

}
