/*
 * Describes branding: display name, logo drawable, theme style and privacy policy URL; the getter
 * annotations let lint check resource types.
 */
package com.ixnerex.auth.api.config

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

interface BrandConfig {

    val brandName: String

    @get:DrawableRes
    val brandLogoResId: Int

    @get:StyleRes
    val athThemeResId: Int

    val privacyPolicyUrl: String

}
