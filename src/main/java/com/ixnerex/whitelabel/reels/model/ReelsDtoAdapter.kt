/*
 * Converts reels data between a deep-link Uri, the decoded ReelsModel and display-ready ReelsDto
 * objects, and back again. The Uri's "reels" query parameter goes to the deserializer, which
 * produces a ReelsModel. toReelDtoList keeps only videos that have an id and maps each through
 * toReelDto, which attaches base URLs, marks the selected reel and fills localized texts.
 * processLikedReels then flags the liked reels. toReelVideo goes the other way and strips the base
 * URLs.
 */
package com.ixnerex.whitelabel.reels.model

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.reels.decoder.ReelsUriDeserializer
import com.ixnerex.whitelabel.reels.mediaresolver.ReelsImageUriResolver
import com.ixnerex.whitelabel.reels.mediaresolver.ReelsVideoUriResolver

/**
 * The default resolver is read from the application instance when the adapter is constructed.
 */
class ReelsDtoAdapter(
        private val deserializer: ReelsUriDeserializer,
        private val stringResourcesResolver: StringResourcesResolver = AbstractApplication.getInstance().applicationServices.stringResourcesResolver
) {

    private companion object {
        const val REELS_QUERY_PARAM = "reels"
        const val SELECTED_ID_QUERY_PARAM = "selectedId"
    }

    /**
     * Passing a null selectedId means no DTO is marked selected, because every kept reel has a
     * non-null id.
     */
    fun adaptModelToReelDtoList(reelsModel: ReelsModel): List<ReelsDto>? {
        return toReelDtoList(reelsModel, null)
    }

    /**
     * Yields null when the uri is null or has no "reels" parameter.
     */
    fun getReelModelFromUri(uri: Uri?): ReelsModel? {
        return uri?.getQueryParameter(REELS_QUERY_PARAM)?.let { deserializer.decodeReels(it) }
    }

    /**
     * The id filter must run before mapping, because toReelDto asserts a non-null id with !!.
     * Yields null when the model has no videos list.
     */
    private fun toReelDtoList(reelsModel: ReelsModel, selectedId: String?): List<ReelsDto>? {
        return reelsModel.videos?.filter { reelsVideo -> reelsVideo.id != null }
                ?.map { reelsVideo -> toReelDto(reelsVideo, selectedId, reelsModel.apiServiceUrl) }
    }

    /**
     * Mutates the given DTOs in place and returns the same list. A null liked list leaves every
     * reel unchanged.
     */
    fun processLikedReels(newReels: List<ReelsDto>?, likedReelIdList: List<String>?): List<ReelsDto>? {
        if (likedReelIdList != null && newReels != null) {
            for (reel in newReels) {
                if (likedReelIdList.contains(reel.id)) reel.liked = true
            }
        }
        return newReels
    }

    /**
     * Only the single current video URL goes back into the list. The CTA title is not copied,
     * since ReelsVideo derives it from the link.
     */
    fun toReelVideo(reelsDto: ReelsDto): ReelsVideo {
        val id = reelsDto.id
        val title = reelsDto.title
        val shareImageModel = ReelsImageModel(reelsDto.shareImage
                ?.let { shareImage -> ReelsImageUriResolver.detachBaseUrl(shareImage) })
        val ctaLink = reelsDto.ctaLink
        val urlVideoList = reelsDto.videoUrl?.let { url -> listOf(ReelsVideoUriResolver.detachBaseUrl(url)) }
        return ReelsVideo(
                id = id,
                title = title,
                image = shareImageModel,
                link = ctaLink,
                videos = urlVideoList
        )
    }

    /**
     * With selectedId "b" and reels "a" and "b", only "b" comes back selected. Liked ids from the
     * database are applied last.
     */
    fun getReelDtoListFromQuery(uri: Uri?, likedReelIdListFromDB: List<String>?): List<ReelsDto>? {
        val encodedReels = uri?.getQueryParameter(REELS_QUERY_PARAM)
        val selectedId = uri?.getQueryParameter(SELECTED_ID_QUERY_PARAM)
        val newReels: List<ReelsDto>? = encodedReels?.let { deserializer.decodeReels(it) }
                ?.let { toReelDtoList(it, selectedId) }
        return processLikedReels(newReels, likedReelIdListFromDB)
    }

    private fun toReelDto(reelsVideo: ReelsVideo, selectedId: String?, apiServiceUrl: String?): ReelsDto {
        val id: String = reelsVideo.id!!
        val title: String? = reelsVideo.title
        // Only the first video entry is used; a missing list gives attachBaseUrl a null.
        val videoUrl: String? = ReelsVideoUriResolver.attachBaseUrl(reelsVideo.videos?.firstOrNull())
        val thumbnailUrl: String? = ReelsImageUriResolver.attachBaseUrl(reelsVideo.image?.src)
        val ctaTitle: String? = reelsVideo.ctaTitle
        val ctaLink: String? = reelsVideo.link
        val reelDto = ReelsDto(
            id = id,
            title = title,
            videoUrl = videoUrl,
            shareImage = thumbnailUrl,
            ctaTitle = ctaTitle,
            ctaLink = ctaLink,
            apiServiceUrl = apiServiceUrl
        )
        // A reel is selected only if its id equals selectedId exactly; a null selectedId selects
        // none.
        reelDto.selected = reelDto.id == selectedId
        // These texts are resolved again for every reel built.
        reelDto.ctaDefaultText = stringResourcesResolver.resolveLocale("KEY_REELS_DEFAULT_CTA")
        reelDto.shareButtonText = stringResourcesResolver.resolveLocale("KEY_REELS_SHARE")
        reelDto.likeButtonText = stringResourcesResolver.resolveLocale("KEY_REELS_LIKE")
        return reelDto
    }
}
