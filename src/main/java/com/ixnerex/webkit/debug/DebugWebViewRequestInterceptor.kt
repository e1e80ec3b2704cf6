/*
 * Sends eligible WebView GET requests through OkHttp with extra debug headers, and gives the
 * WebView the OkHttp response instead of loading the page itself. shouldInterceptRequest first
 * filters with shouldHandle, then copies the WebView's cookies and headers onto the call. A
 * successful response's Set-Cookie headers go back into CookieManager. HTML bodies get a script
 * inserted after the opening head tag so that the page's AJAX requests carry the same headers.
 * Every null return, including on errors, makes the WebView load the request normally.
 */
package com.ixnerex.webkit.debug

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.config.WebViewRequestInterceptor
import com.ixnerex.webkit.extensions.pathMatchesAny
import com.ixnerex.webkit.logger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.InputStream
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Interceptor that performs the WebView GET requests through OkHttp adding the debug http headers, and injects
 * into the HTML pages a script that adds those headers to the AJAX requests.
 */
internal class DebugWebViewRequestInterceptor(
    private val debugHttpHeaders: Map<String, String>
) : WebViewRequestInterceptor {

    /**
     * Host filter for both interception and the injected script. The debug config's regex takes
     * priority, falling back to the app domains regex, and it is read once on first use.
     */
    private val injectHeadersDomainsRegex: Regex by lazy {
        WebKit.debugConfig?.injectHeadersDomainsRegex
            ?: WebKit.appInfo.appDomainsRegex
    }

    /**
     * Read from the classpath the first time a page is injected. The domain marker gets the regex
     * pattern text, and the headers marker is left for injectBody to fill.
     */
    private val interceptorScriptTemplate: String by lazy {
        javaClass.classLoader.getResourceAsStream(INTERCEPT_HEADER_JAVASCRIPT_FILE)
            .bufferedReader()
            .readText()
            .replace(APP_DOMAINS_REGEX_MARKER, injectHeadersDomainsRegex.toString())
    }

    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()

        try {
            if (!request.shouldHandle()) {
                return null
            }

            val cookies = CookieManager.getInstance().getCookie(url)
            // WebView headers are applied first and debug headers after, so a debug header
            // replaces a WebView header with the same name. The body is null because only GET
            // reaches this point.
            val requestBuilder = Request.Builder()
                .url(url)
                .method(request.method, null)
                .headers(request.requestHeaders ?: emptyMap())
                .headers(debugHttpHeaders)

            cookies?.let {
                requestBuilder.header("Cookie", it)
            }

            // A new client is built for every intercepted request, with a 20 second connect limit
            // and a 120 second read limit.
            val client = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_IN_SECS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT_IN_SECS, TimeUnit.SECONDS)
                .build()

            val callExecution = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()))

            // Closing releases the connection, and the null return at the end then lets the
            // WebView load the URL on its own.
            if (!callExecution.isSuccessful) {
                logger.warn("Failed ${request.method} request at $url with error code ${callExecution.code}: ${callExecution.message}")
                callExecution.close()
            } else if (!callExecution.request.url.pathMatchesAny(NON_INTERCEPT_PATH_REGEXES)) {
                val mime = callExecution.body!!.mimeType()
                val stream = handleBody(callExecution.body!!, mime, callExecution.body?.contentType()?.charset()?.name())

                // The returned stream keeps the response body open so the WebView can read it
                // after this method returns.
                return WebResourceResponse(
                    mime,
                    callExecution.body?.contentType()?.charset()?.name(),
                    callExecution.code,
                    callExecution.message.ifBlank { "OK" },
                    handleResponseHeaders(callExecution),
                    stream
                )
            } else {
                logger.info("Url not intercepted (matches NON_INTERCEPT_PATH_REGEXES), url =${callExecution.request.url}")
                callExecution.close()
            }
        } catch (exception: Exception) {
            // Log the failure and let the WebView load the request as usual
            logger.warn("Failed ${request.method} request at $url", exception)
        }

        return null
    }

    /**
     * Handles only GET requests, only when debug headers exist, and only to a matching host whose
     * path does not match /login.
     */
    private fun WebResourceRequest.shouldHandle() =
        method == "GET" && debugHttpHeaders.isNotEmpty() && url.hasInterceptableDomain() && !url.pathMatchesAny(NON_INTERCEPT_PATH_REGEXES)

    /**
     * matches() requires the whole host to fit the regex, so a partial match is rejected.
     */
    private fun Uri.hasInterceptableDomain() =
        host != null && host!!.isNotBlank() && host!!.matches(injectHeadersDomainsRegex)

    /**
     * Each Set-Cookie value is stored under the response host and flushed, so the WebView's own
     * later requests carry these cookies.
     */
    private fun handleResponseHeaders(callResponse: Response): Map<String, String> {
        // The response headers of the cookies returned by the server are assigned in the cookie manager to make them available from the WebView
        val setCookieHeaders = callResponse.headers(SET_COOKIE_HEADER)

        if (setCookieHeaders.isNotEmpty()) {
            val url = callResponse.request.url.host
            val cookieManager = CookieManager.getInstance()
            setCookieHeaders.forEach {
                cookieManager.setCookie(url, it)
            }
            cookieManager.flush()
        }

        return callResponse.headers.toMap()
    }

    /**
     * Content-Type is skipped because the MIME type and encoding are passed to WebResourceResponse
     * separately. If a name repeats, only its last value is kept.
     */
    private fun Headers.toMap(): Map<String, String> = buildMap {
        for (i in 0 until size) {
            if (name(i) != CONTENT_TYPE_HEADER) {
                put(name(i), value(i))
            }
        }
    }

    /**
     * HTML is read fully, injected and re-encoded in the response charset, or in the platform
     * default if that charset is missing or unsupported. All other types are streamed through
     * unchanged.
     */
    private fun handleBody(body: ResponseBody, mimeType: String?, encoding: String?): InputStream = if ("text/html" == mimeType) {
        val data = injectBody(body.string())
        val charset = if (encoding != null && Charset.isSupported(encoding)) {
            Charset.forName(encoding)
        } else {
            Charset.defaultCharset()
        }

        data.toByteArray(charset).inputStream()
    } else {
        body.byteStream()
    }

    // Inserts the interceptor script right after the opening <head> tag
    private fun injectBody(data: String): String {
        var result = data

        // Only the first matching head tag is used; if there is none, the page is returned
        // unchanged.
        val match = INJECT_TARGET_REGEX.find(data)
        if (match != null) {
            logger.info("Injecting script to intercept AJAX POST requests and add debug http headers")

            // For example, the entry X-Debug=1 becomes this.setRequestHeader("X-Debug", "1");,
            // with one line per header.
            val customHeadersScript = debugHttpHeaders.entries.joinToString("\n") {
                "this.setRequestHeader(\"${it.key}\", \"${it.value}\");"
            }

            val script = interceptorScriptTemplate.replace(CUSTOM_HEADERS_MARKER.toRegex(), customHeadersScript)
            val sb = StringBuilder(data)
            // In "<html><head>" the match covers indexes 6 to 11, so the script is inserted at
            // index 12, right after the ">".
            sb.insert(match.range.last + 1, script)
            result = sb.toString()
        }

        return result
    }

    /**
     * Drops parameters, so "text/html; charset=utf-8" gives "text/html". With no content type it
     * returns null.
     */
    private fun ResponseBody.mimeType(): String?  {
        val type = contentType()?.type
        val subtype = contentType()?.subtype

        return if (type != null && subtype != null) {
            "$type/$subtype"
        } else type
    }

    /**
     * header() replaces any earlier value with the same name, which is what makes the debug
     * headers override the WebView's.
     */
    private fun Request.Builder.headers(newHeaders: Map<String, String>): Request.Builder {
        newHeaders.forEach { (key, value) -> header(key, value) }
        return this
    }

    /**
     * Converts to an Android Uri so that the shared Uri path check is applied to the final URL.
     */
    private fun HttpUrl.pathMatchesAny(regexes: List<Regex>): Boolean =
        Uri.parse(toString()).pathMatchesAny(regexes)

    companion object {
        private const val DEFAULT_CONNECT_TIMEOUT_IN_SECS = 20L
        private const val DEFAULT_READ_TIMEOUT_IN_SECS = 120L
        private const val CUSTOM_HEADERS_MARKER = "##CUSTOM_HEADERS##"
        private const val APP_DOMAINS_REGEX_MARKER = "##APP_DOMAINS_REGEX##"
        private const val INTERCEPT_HEADER_JAVASCRIPT_FILE = "webview/wktx_bodyInterceptor.html"
        private const val CONTENT_TYPE_HEADER = "Content-Type"
        private const val SET_COOKIE_HEADER = "Set-Cookie"
        private val NON_INTERCEPT_PATH_REGEXES = listOf("/login".toRegex())
        private val INJECT_TARGET_REGEX = "<head(\\s[^(><.)]*)?>".toRegex()
    }
}
