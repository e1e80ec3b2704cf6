/*
 * Carries an optional list of home regex strings. Validation accepts any value, including null.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

class HomeInterceptorConfig(
    val homeRegexs: List<String>?,
) : RemoteConfigObject {
    override fun validate() {
        // No validation required
    }
}
