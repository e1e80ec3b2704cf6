package com.ixnerex.whitelabel.commons.domain

/**
 * Every implementation must supply all eight colour values, because none of them has a default.
 */
interface DefaultColors {
    fun getBottomNavigationBackgroundColor(): Int
    fun getBottomNavigationItemSelectedColor(): Int
    fun getBottomNavigationItemColor(): Int
    fun getConfigurableListTitleColor(): Int
    fun getConfigurableListItemSeparatorBackgroundColor(): Int
    fun getConfigurableListItemImageTintColor(): Int
    fun getConfigurableListItemStandardTextColor(): Int
    fun getConfigurableListItemStandardBackgroundColor(): Int
}
