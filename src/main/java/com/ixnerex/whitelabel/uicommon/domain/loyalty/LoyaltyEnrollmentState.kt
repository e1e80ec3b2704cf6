/*
 * Three enrollment states, where UNKNOWN is separate from both ENROLLED and UN_ENROLLED.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

enum class LoyaltyEnrollmentState {
    UN_ENROLLED,
    ENROLLED,
    UNKNOWN;
}
