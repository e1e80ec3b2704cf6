/*
 * Reads an HTML spinner page from the classpath and loads it into a WebView. It uses resourceUrl,
 * or loader/loader.html when resourceUrl is null, and sets wasLoaderLoaded only after loading.
 */
package com.ixnerex.webkit.util

import android.webkit.WebView

class Loader(private val resourceUrl: String?) : LoaderSpinner {

    override var wasLoaderLoaded: Boolean = false

    override fun loadInWebView(webView: WebView) {
        // With no class loader or no resource at the path, nothing is loaded and wasLoaderLoaded
        // keeps its previous value.
        val data = getStringResource() ?: return
        webView.loadDataWithBaseURL(null, data, MIME_TYPE, ENCODING, null)
        wasLoaderLoaded = true
    }

    private fun getStringResource(): String? =
            javaClass.classLoader?.let {
                val loaderUrl = resourceUrl ?: "$DEFAULT_LOADER_PATH$DEFAULT_LOADER_FILE_NAME"
                val stream = it.getResourceAsStream(loaderUrl) ?: return null
                stream.bufferedReader().readText()
            }

    private companion object {
        const val ENCODING = "UTF-8"
        const val MIME_TYPE = "text/html"
        const val DEFAULT_LOADER_FILE_NAME = "loader.html"
        const val DEFAULT_LOADER_PATH = "loader/"
    }
}
