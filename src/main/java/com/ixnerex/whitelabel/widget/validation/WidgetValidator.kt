package com.ixnerex.whitelabel.widget.validation

import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.DateCondition
import com.ixnerex.whitelabel.widget.model.IndustrialEvent
import com.ixnerex.whitelabel.widget.model.Widget
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker

/**
 * WidgetValidator selects the first valid Widget from a list of Widgets, based on each widget priority and their conditions.
 *
 *
 * The list is sorted by priority and checks each widgets conditions.
 * Returns the first Widget that passes all of the conditions.
 *
 * @see Widget
 */
class WidgetValidator constructor(
    private val tracker: WidgetTracker? = WidgetTracker,
) {

    fun validate(widgetList: List<Widget>?): Widget? {
        // Lowest priority value wins; sortedBy is stable, so ties keep list order. A widget whose
        // conditions are null never matches, while an empty condition list matches.
        val selectedWidget = widgetList?.sortedBy { it.priority }
                ?.firstOrNull { widget -> widget.conditions?.all(DespegarCondition::match) == true }

        // The tracker is told even when nothing matched or the list is null, receiving null.
        tracker?.trackWidgetSelected(selectedWidget)
        return selectedWidget
    }

    fun getIndustrialEvent(eventList: List<IndustrialEvent>?): IndustrialEvent? {
        // Earliest start date is checked first, so overlapping active events resolve to the
        // earliest-starting one.
        return eventList?.sortedBy { it.getStartDateInDate() }
            ?.firstOrNull { event: IndustrialEvent -> DateCondition(event.startDate, event.endDate).match() }
    }

}
