/*
 * Pairs an optional regex with an optional url, both nullable.
 */
package com.ixnerex.whitelabel.commons.domain

data class SearchBoxRedirectModel(
    val regex: String?,
    val url: String?
)
