package com.ixnerex.whitelabel.commons.domain.condition

/**
 * A condition read from remote JSON; its "type" names the subclass (see [ConditionType]).
 */
abstract class DespegarCondition(@ConditionType val type: String) {

    /**
     * True when the condition holds for the current user and date.
     */
    abstract fun match(): Boolean
}
