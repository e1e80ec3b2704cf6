package com.ixnerex.whitelabel.account.model.loyalty

/**
 * Enum class that represents the possible states of loyalty enrollment.
 *
 * @property UN_ENROLLED Indicates that the user is not enrolled in the loyalty program.
 * @property ENROLLED Indicates that the user is enrolled in the loyalty program.
 * @property UNKNOWN Indicates that the enrollment state is unknown.
 */
enum class AccountLoyaltyEnrollmentState {
    UN_ENROLLED,
    ENROLLED,
    UNKNOWN
}
