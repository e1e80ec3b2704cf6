/*
 * Supplies the fixed Android color ints behind the DefaultColors interface, covering the bottom
 * navigation bar and the configurable list.
 */
package com.ixnerex.whitelabel.constants

import android.graphics.Color
import com.ixnerex.whitelabel.commons.domain.DefaultColors

object AppDefaultColors : DefaultColors {

    /**
     * Custom getters run on every read, so each hex string is parsed by Color.parseColor again on
     * every access rather than once.
     */
    override val bottomNavigationItemSelectedColor: Int
        get() = Color.parseColor("#6200EE")

    override val bottomNavigationItemColor: Int
        get() = Color.DKGRAY

    override val bottomNavigationBackgroundColor: Int
        get() = Color.WHITE

    override val configurableListTitleColor: Int
        get() = Color.BLACK

    override val configurableListItemStandardTextColor: Int
        get() = Color.GRAY

    override val configurableListItemStandardBackgroundColor: Int
        get() = Color.WHITE

    override val configurableListItemImageTintColor: Int
        get() = Color.parseColor("#4300D2")

    override val configurableListItemSeparatorBackgroundColor: Int
        get() = Color.parseColor("#666666")
}
