@file:JvmName("TypographyStyleKt")

package com.ixnerex.whitelabel.uicommon.compose.typography

import androidx.compose.ui.text.TextStyle

/**
 * For setting [TextStyle] default values
 */
val DefaultTextStyle = TextStyle.Default
