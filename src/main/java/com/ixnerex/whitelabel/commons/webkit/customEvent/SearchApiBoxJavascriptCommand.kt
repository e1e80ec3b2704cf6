package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import android.net.Uri
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import org.json.JSONObject

class SearchApiBoxJavascriptCommand(
    private val context: Context,
    private val pageUri: Uri?,
    private val navigator: Navigator = AbstractApplication.getInstance().applicationServices.navigator
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        if (pageUri != null) {
            // A missing page URI or url parameter ends execute with nothing done.
            val searchPath = parameters?.opt(EVENT_SEARCH_URL) ?: return
            val searchUrl = Uri.parse(SCHEME_HTTPS + pageUri.host + searchPath)

            val intent = navigator.getIntent(context, searchUrl)
            if (intent != null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
                    BREADCRUMB_NAME,
                    mapOf(
                        EVENT_URL to pageUri,
                        SEARCH_URL to searchUrl
                    )
                )
                navigator.safeStartActivity(context, intent)
            }
        }
    }

    companion object {
        private const val BREADCRUMB_NAME = "SHIFU"
        private const val EVENT_SEARCH_URL = "url"
        private const val EVENT_URL = "eventUrl"
        private const val SEARCH_URL = "searchUrl"
        private const val SCHEME_HTTPS = "https://"
    }
}
