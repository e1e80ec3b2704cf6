/*
 * Describes one reel. videoId and ctaTitle are computed once at construction, from the first video
 * entry and from the link's "cta" query parameter, and Jackson skips both.
 */
package com.ixnerex.whitelabel.reels.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonIgnore

private const val CTA_TITLE_QUERY_PARAM = "cta"

data class ReelsVideo(
    val id: String?,
    val title: String?,
    val image: ReelsImageModel?,
    val link: String?,
    val videos: List<String?>?
) {

    @JsonIgnore
    val videoId: String? = videos?.firstOrNull()

    @JsonIgnore
    val ctaTitle: String? = link?.let { Uri.parse(it).getQueryParameter(CTA_TITLE_QUERY_PARAM) }
}
