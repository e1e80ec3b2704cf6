/*
 * Pairs text with an optional font resource; null leaves the view's typeface unchanged.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import androidx.annotation.FontRes

data class TextModel(
    val text: String,
    @FontRes val fontFamilyResID: Int?
)
