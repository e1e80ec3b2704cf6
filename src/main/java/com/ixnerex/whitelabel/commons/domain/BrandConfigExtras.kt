package com.ixnerex.whitelabel.commons.domain

/**
 * Only the onboarding lotties are required; the other members default to null, meaning the brand
 * supplies no resource.
 */
interface BrandConfigExtras {
    fun getOnBoardingLotties(): Map<String, Int>
    fun getNotificationSound(): Int? {
        return null
    }

    fun getNotificationIcon(): Int? {
        return null
    }

    fun getCountrySelectorLogo(): Int? {
        return null
    }
}
