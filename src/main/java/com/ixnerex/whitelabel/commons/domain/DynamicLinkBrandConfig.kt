/*
 * Per-brand dynamic link domain; the iOS bundle and store IDs may be null.
 */
package com.ixnerex.whitelabel.commons.domain

data class DynamicLinkBrandConfig(
    val domain: String,
    val iosBundleId: String?,
    val iosAppStoreId: String?
)
