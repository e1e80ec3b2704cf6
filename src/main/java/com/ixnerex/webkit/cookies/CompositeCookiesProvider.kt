package com.ixnerex.webkit.cookies

import okhttp3.Cookie

/**
 * Provider of cookies constructed on demand given a list of [CookieProvider]
 */
internal class CompositeCookiesProvider(
    private val cookiesProvider: List<CookieProvider>,
) {

    suspend fun provideCookies(): List<Cookie> {
        val cookies = mutableListOf<Cookie>()
        // Providers run one at a time in list order; null results are skipped, so the result can
        // be empty.
        cookiesProvider.forEach {
            val cookie =  it.provideCookie()
            if(cookie != null){
                cookies.add(cookie)
            }
        }
        return cookies
    }
}
