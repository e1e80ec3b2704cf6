/*
 * Opens the app's login screen when a page asks for it. After a successful login, it tells the
 * page by dispatching a login.complete CustomEvent whose detail carries the current access token
 * under two keys. A new callback is built on each execute call and handed to
 * AuthApi.startLoginActivity, so the page hears back only through that callback's onSuccess. On
 * failure, the message is recorded as a breadcrumb and passed on to the base callback; the page
 * gets no event.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.content.Context
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class LoginJavascriptCommand(
        private val context: Context,
        private val webview: WebView,
        private val referrer: String?,
        private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {

        exceptionTracker.trackBreadcrumb(
                JavascriptCommand::class.java.simpleName,
                mapOf(
                        "message" to "event received $name"
                )
        )

        // The callback captures and fills in this value, so it stays null when AuthApi has no
        // access token.
        var detail: String? = null
        val api = AuthApi.get()
        val callback = object : BaseStartLoginAuthCallback() {
            override fun onSuccess(result: UserSession?) {
                // Base handling runs first, and only then is the token read from AuthApi.
                super.onSuccess(result)
                val accessToken = AuthApi.get().accessToken
                if (accessToken != null) {
                    detail = """
                        dss: '$accessToken',
                        dss2: '$accessToken'
                     """
                }
                val js = """
                            var event = new CustomEvent('login.complete', {
                                    detail: {
                                        ${detail.toString()}
                                    },
                                });
                            document.dispatchEvent(event);                                   
                        """

                // Called directly, without the main-looper posting that sendJSResponse uses; the
                // empty lambda ignores the script's result.
                webview.evaluateJavascript(js) {

                }
                exceptionTracker.trackBreadcrumb(
                        JavascriptCommand::class.java.simpleName,
                        mapOf(
                                "message" to "LoginJavascriptCommand :: User was logged in from LoginJavascriptCommand"
                        )
                )
            }

            override fun onFailure(throwable: Throwable?) {
                exceptionTracker.trackBreadcrumb(
                        JavascriptCommand::class.java.simpleName,
                        mapOf(
                                "message" to "LoginJavascriptCommand :: Login fails with message :: ${throwable?.message}"
                        )
                )
                super.onFailure(throwable)
            }
        }
        // A null referrer is reported as WebKit-undefined.
        api.startLoginActivity(context, callback, referrer ?: "WebKit-undefined")
    }
}
