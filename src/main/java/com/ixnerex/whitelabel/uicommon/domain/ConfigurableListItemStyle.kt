/*
 * Holds the visual settings for one configurable list item: its background, the size, colour and
 * boldness of primary, secondary and body text, and its border, radius, height, separator,
 * margins, image alignment and tint.
 */
package com.ixnerex.whitelabel.uicommon.domain

/**
 * Each colour is a nullable String with no default, so it must be passed, even as null; other
 * fields fall back to MEDIUM text, FULL_SIZE alignment, a separator height of 1, or zero.
 */
data class ConfigurableListItemStyle(
    val bgColor: String?,
    val primarySize: ConfigurableListItemTextSize = ConfigurableListItemTextSize.MEDIUM,
    val primaryColor: String?,
    val primaryBold: Boolean = false,
    val borderWidth: Int = 0,
    val radius: Int = 0,
    val secondarySize: ConfigurableListItemTextSize = ConfigurableListItemTextSize.MEDIUM,
    val secondaryColor: String?,
    val secondaryBold: Boolean = false,
    val bodySize: ConfigurableListItemTextSize = ConfigurableListItemTextSize.MEDIUM,
    val bodyColor: String?,
    val bodyBold: Boolean = false,
    val alignment: ConfigurableListItemImageAlignment = ConfigurableListItemImageAlignment.FULL_SIZE,
    val height: Int = 0,
    val separatorHeight: Int = 1,
    val verticalMargin: Int = 0,
    val horizontalMargin: Int = 0,
    val imageTintColor: String?,
    val horizontalInternalMargin: Int = 0,
    val verticalInternalMargin: Int = 0
)
