/*
 * Holds a remote-config prompt for resetting the web view: its text, its two button labels and one
 * case-insensitive pattern combined from several regexes.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.combine

data class WebViewResetPrompt(private val regexs: List<Regex>, val text: String, val buttonOk: String, val buttonCancel: String) : RemoteConfigObject {
    val regex = regexs.combine(RegexOption.IGNORE_CASE)
    override fun validate() {
        // A null combined pattern makes the object invalid, so callers should run validate()
        // before relying on regex.
        if (regex == null) {
            throw InvalidObjectException("Invalid empty resetPrompt regexs")
        }
    }
}
