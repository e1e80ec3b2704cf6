/*
 * Supplies the pictures base URL to the shared attach and detach logic.
 */
package com.ixnerex.whitelabel.reels.mediaresolver

object ReelsImageUriResolver : ReelsMediaUriResolver() {

    private const val BASE_MEDIA_URL = "https://media.assets.example/media/pictures/"

    override val baseMediaUrl : String get() = BASE_MEDIA_URL
}
