/*
 * Singleton web kit debug configuration whose custom debug cookie map is null.
 */
package com.ixnerex.whitelabel.commons

import com.ixnerex.webkit.config.DebugConfig

object WebKitDebugContext : DebugConfig {
    val customDebugCookies: Map<String, String>? = null
}
