/*
 * Color values a brand must supply for the bottom navigation bar and for configurable list titles,
 * separators, image tints, text and backgrounds.
 */
package com.ixnerex.whitelabel.commons.domain

interface DefaultColors {
    val bottomNavigationBackgroundColor: Int
    val bottomNavigationItemSelectedColor: Int
    val bottomNavigationItemColor: Int
    val configurableListTitleColor: Int
    val configurableListItemSeparatorBackgroundColor: Int
    val configurableListItemImageTintColor: Int
    val configurableListItemStandardTextColor: Int
    val configurableListItemStandardBackgroundColor: Int
}
