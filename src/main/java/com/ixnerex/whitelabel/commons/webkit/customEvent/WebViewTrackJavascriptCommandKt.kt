@file:JvmName("WebViewTrackJavascriptCommandKt")

package com.ixnerex.whitelabel.commons.webkit.customEvent

import org.json.JSONObject

/**
 * Every value is read with optString, so nested objects and numbers become strings and a null
 * value becomes an empty string. Returned mutable so callers can add keys.
 */
internal fun JSONObject.toStringMap() =
    keys().asSequence().associateWith { optString(it, "") }.toMutableMap()
