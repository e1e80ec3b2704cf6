/*
 * Holds one brand's resource IDs, colors, identifiers and extras as a data class; only the logo,
 * button and font resource IDs are var, so they can be reassigned.
 */
package com.ixnerex.whitelabel.commons.domain

data class BrandConfig(
    val appNameResID: Int,
    var splashLogoResId: Int,
    var authLogoResId: Int,
    var buttonBackgroundResID: Int,
    var fontFamilyResID: Int,
    var fontFamilyBoldResID: Int,
    val defaultColors: DefaultColors,
    val companyID: String,
    val adjustHost: String,
    val adjustTracker: String,
    val extras: BrandConfigExtras,
    val userAgentBrandName: String,
    val portalName: String,
    val dynamicLinkBrandConfig: DynamicLinkBrandConfig
)
