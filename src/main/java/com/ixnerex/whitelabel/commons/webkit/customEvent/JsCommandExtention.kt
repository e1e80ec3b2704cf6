/*
 * Runs script in a WebView that dispatches a document CustomEvent named eventName. The text of
 * detail goes unchanged inside the detail object literal, so it must already be valid member
 * syntax such as key: 'value'.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.ixnerex.webkit.javascript.JavascriptCommand

fun JavascriptCommand.sendJSResponse(eventName: String, detail: String?, webView: WebView) {
    val js = """
            var event = new CustomEvent('$eventName', {
                    detail: {
                        $detail
                    },
                });
            document.dispatchEvent(event);                                   
        """
    Log.d(JavascriptCommand::class.java.simpleName, "sendJSResponse :: $js")
    // Posting to the main looper lets callers on any thread use this, since WebView calls belong
    // on the UI thread.
    Handler(Looper.getMainLooper()).post {
        webView.evaluateJavascript(js) { }
    }
}
