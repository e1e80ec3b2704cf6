/*
 * Implementers must supply onBoardingLotties; the other three properties default to null.
 */
package com.ixnerex.whitelabel.commons.domain

interface BrandConfigExtras {
    val onBoardingLotties: Map<String, Int>
    val notificationSound: Int? get() = null

    val notificationIcon: Int? get() = null

    val countrySelectorLogo: Int? get() = null
}
