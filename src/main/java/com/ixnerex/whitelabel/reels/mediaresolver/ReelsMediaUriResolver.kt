/*
 * Adds or strips a base URL supplied by the subclass. For example, attach("a.jpg") yields the base
 * followed by a.jpg, detach turns that back into a.jpg, and detach leaves any link without the
 * base unchanged.
 */
package com.ixnerex.whitelabel.reels.mediaresolver

abstract class ReelsMediaUriResolver {

    protected abstract val baseMediaUrl : String

    fun attachBaseUrl(mediaEndPoint : String?) : String {
       return baseMediaUrl + mediaEndPoint
    }

    fun detachBaseUrl(link: String): String {
        return if (link.startsWith(baseMediaUrl)) link.substring(baseMediaUrl.length) else link
    }

}
