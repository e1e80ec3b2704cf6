/*
 * Pairs a country code and social id with an enrollment state and an optional balance.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

data class LoyaltyStatus (val countryCode : String,
                          val socialId : String,
                          val enrollmentState : LoyaltyEnrollmentState,
                          val loyaltyBalance: LoyaltyBalance?) {

    /**
     * Both keys must be equal. Because the stored fields are non-null, a null argument always
     * gives false.
     */
    fun matches(countryCode: String?, socialId: String?) : Boolean {
        return countryCode == this.countryCode && socialId == this.socialId
    }
}
