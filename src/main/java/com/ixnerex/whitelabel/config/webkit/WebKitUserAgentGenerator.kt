/*
 * Supplies WebKit's user agent by calling UserAgent.buildUserAgent afresh on every request.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.UserAgentGenerator
import com.ixnerex.whitelabel.commons.utils.UserAgent

object WebKitUserAgentGenerator : UserAgentGenerator {

    override fun buildUserAgent(): String {
        return UserAgent.buildUserAgent()
    }
}
