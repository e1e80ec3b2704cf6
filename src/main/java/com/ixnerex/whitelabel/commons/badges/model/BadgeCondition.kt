package com.ixnerex.whitelabel.commons.badges.model

import com.ixnerex.whitelabel.commons.domain.condition.ConditionStatus

/**
 * A condition of a badge: "DATE" uses the start and end dates (yyyy-MM-dd'T'HH:mm), "DERBIA" the
 * user segment flag named in the status and the value ("true" / "false") it must have.
 */
data class BadgeCondition(
    val type: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val status: ConditionStatus? = null
)
