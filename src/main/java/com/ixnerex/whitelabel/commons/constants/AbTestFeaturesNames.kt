/*
 * Names of A/B test features, looked up by exact string.
 */
package com.ixnerex.whitelabel.commons.constants

object AbTestFeaturesNames {
    const val FEATURE_SHIFU_ACCESS_BENEFITS = "SHIFU_ACCESS_BENEFITS"
    const val FEATURE_SHIFU_NATIVE = "SHIFU_NATIVE"
    const val FEATURE_CANCELABLE_ONBOARDING = "CANCELABLE_ONBOARDING"
    const val FEATURE_FLIGHT_STATUS = "FLIGHT_STATUS"
}
