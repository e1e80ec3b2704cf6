/*
 * Builds OkHttp cookies that carry a placeholder domain and writes them into Android's WebView
 * CookieManager, once for each target domain, by swapping the real domain into each cookie's
 * serialized text. Maps of name to value are turned into cookies, and a null value becomes an
 * empty, already expired cookie, so writing it clears that cookie. setCookies flushes
 * CookieManager after writing. setCookie and updateCookies write without flushing. Removal writes
 * each cookie name with a fixed past expiry date, so CookieManager drops it.
 */
package com.ixnerex.webkit

import android.webkit.CookieManager

import com.ixnerex.webkit.config.WebKit

import java.net.URLEncoder

import okhttp3.Cookie

object CookieService {

    private const val WEBVIEW = "webview"
    private const val WEBVIEW_CALLER = "webview-caller"

    /**
     * Appended after "name=" to give "name=; expires=...", a date in the past that makes
     * CookieManager discard the cookie.
     */
    private const val EXPIRED_COOKIE_VALUE = "; expires=Tue, 27 Mar 2018 00:00:00 GMT"
    /**
     * OkHttp's Cookie.Builder needs a domain to build, so every cookie gets this one, and
     * addCookie later replaces it in the cookie text with each real domain.
     */
    private const val DOMAIN_PLACEHOLDER = "domainplaceholder.com"
    private const val UTF_8 = "utf-8"

    /**
     * Writes every cookie for every domain, then flushes so the cookies are persisted; unlike
     * setCookie, exceptions here are not caught.
     */
    suspend fun setCookies(cookies: List<Cookie>, domains: List<String>) {
        val cookieManager = CookieManager.getInstance()
        if (BuildConfig.DEBUG) {
            getLogger().debug("Set cookies in CookieManager for domains=$domains")
        }
        cookies.forEach { cookie ->
            addCookie(cookieManager, cookie, domains)
        }
        if (BuildConfig.DEBUG) {
            getLogger().debug("Set cookies in CookieManager completed")
        }
        cookieManager.flush()
        if (BuildConfig.DEBUG) {
            getLogger().info("CookieManager flush completed")
        }
    }

    /**
     * Any exception from CookieManager or from writing is logged as a warning and swallowed, and
     * nothing is flushed.
     */
    fun setCookie(cookie: Cookie, domains: List<String>) {
        try {
            val cookieManager = CookieManager.getInstance()
            addCookie(cookieManager, cookie, domains)
        } catch (e: Exception) {
            WebKit.exceptionTracker.logWarningException("Exception occurred when trying to set cookies", e)
        }
    }

    /**
     * Keeps map order, and a null value gives an expired cookie, e.g. {"a" to "1", "b" to null}
     * yields a=1 and an empty, expired b.
     */
    fun createCookies(cookies: Map<String, String?>): List<Cookie> = cookies.map {
        if (it.value != null) {
            create(it.key, it.value!!)
        } else {
            createExpired(it.key)
        }
    }

    fun createCookie(cookieName: String, cookieValue: String): Cookie = create(cookieName, cookieValue)

    /**
     * Returns one cookie per path with the same name and value, so an empty paths list gives an
     * empty list.
     */
    fun createCookieForPaths(name: String, value: String?, paths: List<String>): List<Cookie> = paths.map {
        if (value != null) {
            create(name, value, it)
        } else {
            createExpired(name, it)
        }
    }

    /**
     * Sets the cookies from [cookiesAsMap] in the CookieManager for each of [domains]
     */
    fun updateCookies(cookiesAsMap: Map<String, String?>, domains: List<String>) {
        // Unlike setCookies, no flush follows and exceptions are not caught.
        val cookies = createCookies(cookiesAsMap)
        val cookieManager = CookieManager.getInstance()
        cookies.forEach { cookie ->
            addCookie(cookieManager, cookie, domains)
        }
    }

    /**
     * Creates an empty, expired cookie for [name]
     */
    private fun createExpired(name: String, path: String? = null) = create(name, value = "", path = path, expiresAt = 100_000_000L)

    /**
     * Name and value are trimmed and the domain is always the placeholder; a null path or
     * expiresAt keeps the builder's defaults, and the nullable flags count as set only when
     * exactly true.
     */
    private fun create(
        name: String,
        value: String,
        path: String? = null,
        expiresAt: Long? = null,
        isSecure: Boolean? = true,
        isHttpOnly: Boolean? = false
    ): Cookie {
        val builder = Cookie.Builder()
            .name(name.trim())
            .value(value.trim())
            .domain(DOMAIN_PLACEHOLDER)
        if (path != null) {
            builder.path(path)
        }
        if (expiresAt != null) {
            builder.expiresAt(expiresAt)
        }
        if (isSecure == true) {
            builder.secure()
        }
        if (isHttpOnly == true) {
            builder.httpOnly()
        }
        val cookie = builder.build()

        if (BuildConfig.DEBUG) {
            getLogger().debug("Created cookie: $cookie")
        }
        return cookie
    }

    fun setAuthWebViewCookie(url: String, domain: String) {
        // URL encoding keeps characters such as ';' or '=' in the URL from splitting the cookie
        // string.
        val encodedUrl = URLEncoder.encode(url, UTF_8)
        val osWebViewCookie = CookieService.create(WEBVIEW, encodedUrl)
        CookieService.setCookie(osWebViewCookie, listOf(domain))
    }

    /**
     * The caller cookie goes in first, so an entry in authenticationCookies with the same key
     * replaces the referrer.
     */
    fun createAuthCookies(referrer: String, authenticationCookies: Map<String, String?>): List<Cookie> {
        // Add the cookie to know who has called the webview
        val cookies = mutableMapOf<String, String?>(WEBVIEW_CALLER to referrer)
        cookies.putAll(authenticationCookies)
        return createCookies(cookies)
    }

    private fun addCookie(cookieManager: CookieManager, cookie: Cookie, domains: List<String>) {
        val cookieAsString = cookie.toString()
        domains.forEach { domain ->
            val cookieString = cookieAsString.replaceFirst(DOMAIN_PLACEHOLDER, domain)
            val domainFixed = if (cookie.secure) "https://$domain" else domain
            cookieManager.setCookie(domainFixed, cookieString)
        }
    }

    private fun authDomain(domain: String) = domain.replace("www", "")

    fun removeCookies(domain: String, cookieNames: Collection<String>?) {
        val cookieManager = CookieManager.getInstance()
        removeCookies(cookieManager, domain, cookieNames)
    }

    private fun removeCookies(domains: List<String>, cookieNames: Collection<String>?) {
        val cookieManager = CookieManager.getInstance()
        domains.forEach { domain ->
            removeCookies(cookieManager, domain, cookieNames)
        }
    }

    /**
     * A null cookieNames does nothing; otherwise each name is overwritten with an empty value and
     * a past expiry on this domain.
     */
    private fun removeCookies(cookieManager: CookieManager, domain: String, cookieNames: Collection<String>?) {
        cookieNames?.let {
            if (BuildConfig.DEBUG) {
                getLogger().debug("Removing cookies $cookieNames for $domain")
            }
            it.forEach {
                cookieManager.setCookie(domain, "$it=$EXPIRED_COOKIE_VALUE")
            }
        }
    }

    fun getAuthWebViewCookieName() = WEBVIEW
}
