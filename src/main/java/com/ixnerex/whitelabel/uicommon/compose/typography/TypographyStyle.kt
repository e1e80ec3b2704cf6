/*
 * Defines whole-text styles as copies of DefaultTextStyle, so every field not overridden keeps the
 * Compose default. Each style pairs a font resource with a matching FontWeight and sets size,
 * letter spacing and line height together; the Medium styles use rubik_500 and the Normal ones
 * rubik_400.
 */
package com.ixnerex.whitelabel.uicommon.compose.typography

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnerex.whitelabel.uicommon.R

object TypographyStyle {

    /**
     * Largest style here: 20.sp text on a 25.sp line, a ratio of 1.25.
     */
    val titleSH4 = DefaultTextStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        letterSpacing = 0.01.sp,
        lineHeight = 25.sp
    )

    val subtitleLH5 = DefaultTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        letterSpacing = 0.01.sp,
        lineHeight = 24.sp
    )

    /**
     * Unlike titleSH4 and subtitleLH5, letter spacing here is 0.1.sp, the same as subtitleS.
     */
    val subtitleMH6 = DefaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    )

    /**
     * Same metrics as TypographySpanStyle.subtitleS, plus a 16.sp line height for use as a
     * whole-text style.
     */
    val subtitleS = DefaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        letterSpacing = 0.1.sp,
        lineHeight = 16.sp
    )

    val bodyM = DefaultTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.rubik_400)),
        letterSpacing = 0.05.sp,
        lineHeight = 20.sp
    )

    /**
     * Matches TypographySpanStyle.bodySCaption in size, weight, font and spacing; only the 16.sp
     * line height is added.
     */
    val bodySCaption = DefaultTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.rubik_400)),
        letterSpacing = 0.01.sp,
        lineHeight = 16.sp
    )
}
