/*
 * Provides brand resources: the small notification icon, the notification sound, and a map from an
 * onboarding lottie name to its raw resource id.
 */
package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.BrandConfigExtras

class AppBrandConfigExtras : BrandConfigExtras {

    override val notificationIcon: Int?
        get() = R.drawable.ic_notification_small_icon

    override val notificationSound: Int?
        get() = R.raw.default_notification

    override val onBoardingLotties: Map<String, Int>
        get() = mapOf(
            "on_boarding_lottie_notification" to R.raw.on_boarding_lottie_notification
        )
}
