/*
 * Wraps one flight-status component in a section with a localized title and a single list
 * container, so the trip-mode header can show it like any other section.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.adapters

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

object FlightStatusHeaderAdapter {

    /**
     * Identifier passed first to every section this adapter builds.
     */
    private const val SECTION_ID = "flight_status"


    fun getSectionFlightStatus(model: DespegarComponent): DespegarSection? {

        // The title is resolved by key through the application's string resolver on each call, so
        // the current locale applies.
        val title =
            AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveOptionalLocale(
                "KEY_FLIGHT_STATUS_LIVE")

        val style: SectionStyle =
            SectionStyle.H3_SELECTED
        val containers: MutableList<DespegarContainer> =
            arrayListOf()
        // One container using the LIST template and SMALL style, holding only the given component,
        // with an empty string as its first argument.
        val container = DespegarContainer("",
            ContainerTemplate.LIST,
            ComponentStyle.SMALL, arrayListOf(model)
        )
        containers.add(container)

        return DespegarSection(
            SECTION_ID,
            title,
            null,
            style,
            null,
            null,
            null,
            containers,
            null
        )
    }

}
