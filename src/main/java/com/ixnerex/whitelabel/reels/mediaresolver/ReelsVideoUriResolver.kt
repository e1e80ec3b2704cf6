/*
 * Supplies the documents base URL that video links are attached to and detached from.
 */
package com.ixnerex.whitelabel.reels.mediaresolver

object ReelsVideoUriResolver : ReelsMediaUriResolver() {

    private const val BASE_MEDIA_URL = "https://media.assets.example/media/documents/"

    override val baseMediaUrl : String get() = BASE_MEDIA_URL
}
