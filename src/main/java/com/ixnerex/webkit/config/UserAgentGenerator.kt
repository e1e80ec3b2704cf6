/*
 * Builds the user agent string; the WebKit slot for it defaults to null.
 */
package com.ixnerex.webkit.config

interface UserAgentGenerator {
    fun buildUserAgent(): String
}
