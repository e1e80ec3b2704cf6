/*
 * Holds span-level text styles for styling runs inside a larger text; each starts from an empty
 * SpanStyle, so any field left unset stays unspecified and inherits from the enclosing style.
 */
package com.ixnerex.whitelabel.uicommon.compose.typography

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnerex.whitelabel.uicommon.R

object TypographySpanStyle {
    /**
     * SpanStyle carries no line height, which is why TypographyStyle.subtitleS repeats these
     * metrics and adds 16.sp.
     */
    val subtitleS = SpanStyle().copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily(Font(R.font.rubik_500)),
        letterSpacing = 0.1.sp
    )

    val bodySCaption = SpanStyle().copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily(Font(R.font.rubik_400)),
        letterSpacing = 0.01.sp
    )
}
