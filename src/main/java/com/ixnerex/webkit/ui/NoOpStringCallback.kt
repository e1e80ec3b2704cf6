/*
 * One shared instance serves every evaluateJavascript call, so no callback object is created for
 * each script.
 */
package com.ixnerex.webkit.ui

import android.webkit.ValueCallback

/**
 * Ignores the result of a JavaScript evaluation where nothing reads it.
 */
internal object NoOpStringCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // No-op
    }
}
