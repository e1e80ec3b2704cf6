package com.ixnerex.whitelabel.commons.badges.match.conditions

import com.ixnerex.whitelabel.commons.badges.model.BadgeCondition

/**
 * Structure for check the conditions type.
 */
interface BadgeMatchCondition {

    /**
     * Check if the condition match acording to some logics.
     *
     * @param condition broadcast condition to evaluate
     * @return conditions evaluated
     */
    fun match(condition: BadgeCondition): Boolean
}
