/*
 * Request body for registerDevice; only socialId may be null.
 */
package com.ixnerex.whitelabel.communications.maui

data class RegisterDeviceBody(
    val companyId: String,
    val socialId: String?,
    val token: String
)
