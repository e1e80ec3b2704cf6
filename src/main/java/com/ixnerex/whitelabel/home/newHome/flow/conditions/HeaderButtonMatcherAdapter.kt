/*
 * Filters header buttons, keeping those whose conditions all pass. Each condition's type must be
 * known. Its data's "key" entry picks the checker in conditionsResolver, which then evaluates that
 * same data map.
 */
package com.ixnerex.whitelabel.home.newHome.flow.conditions

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.enums.HeaderButtonConditionType

object HeaderButtonMatcherAdapter {
    private const val KEY = "key"
    private const val TRIP_MODE = "TRIP_MODE"
    private const val CURRENT_DATE = "CURRENT_DATE"
    private const val IS_LOGGED_IN = "IS_LOGGED_IN"

    fun match(buttons: List<EvaButtonView>?): List<EvaButtonView> {
        if (buttons == null) return emptyList()
        // A button with null conditions makes all() yield null, which passes != false, so the
        // button is kept. An empty list also passes.
        return buttons.filter { button ->
            button.conditions?.all { condition ->
                HeaderButtonConditionType.fromType(condition.type).let {
                    when (it) {
                        // EQUAL and DATE_RANGE both dispatch purely by the "key" entry. An unknown
                        // key rejects the button.
                        HeaderButtonConditionType.EQUAL -> conditionsResolver[condition.data?.get(KEY)]?.match(condition.data) ?: false
                        HeaderButtonConditionType.DATE_RANGE -> conditionsResolver[condition.data?.get(KEY)]?.match(condition.data) ?: false
                        else -> false
                    }
                }
            } != false
        }
    }

    /**
     * One checker instance per key is created once and reused for every match call.
     */
    private val conditionsResolver: Map<String, HeaderButtonMatchCondition> = mapOf(
        TRIP_MODE to TripModeHeaderButtonCondition(),
        CURRENT_DATE to CurrentDateHeaderButtonCondition(),
        IS_LOGGED_IN to LoggedInHeaderButtonCondition()
    )
}
