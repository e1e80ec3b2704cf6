/*
 * Contract for showing badges and for clearing one by its view id.
 */
package com.ixnerex.whitelabel.home.badges

/**
 * Shows the configured badges on a view and clears one when its view is tapped.
 */
interface BadgePresenter {

    fun tryToShowBadge()

    fun clearBadge(viewId: String)
}
