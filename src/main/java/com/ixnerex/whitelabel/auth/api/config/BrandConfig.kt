/*
 * Supplies a brand name, privacy policy URL, and annotated drawable logo and style theme resource
 * ids.
 */
package com.ixnerex.whitelabel.auth.api.config

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

interface BrandConfig {

    val brandName: String
    val privacyPolicyUrl: String

    @get:DrawableRes
    val brandLogoResId: Int

    @get:StyleRes
    val athThemeResId : Int
}
