/*
 * Where a share started; each alias is the reported Source value.
 */
package com.ixnerex.whitelabel.commons.share.source

enum class ShareSource(val alias: String) {
    BUTTON("button"),
    SCREENSHOT("screenshot")
}
