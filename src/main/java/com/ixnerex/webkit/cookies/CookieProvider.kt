package com.ixnerex.webkit.cookies

import okhttp3.Cookie

/**
 * Provider of a single cookie constructed on demand.
 *
 * @see [CompositeCookiesProvider]
 */
interface CookieProvider {
    /**
     * Identifies the cookie; CompositeCookiesProvider never reads it, using only provideCookie.
     */
    val cookieName: String
    /**
     * Method to retrieve the cookie.
     *
     * @return The cookie (@see [Cookie]), or null if there is none to provide.
     */
    suspend fun provideCookie(): Cookie?
}
