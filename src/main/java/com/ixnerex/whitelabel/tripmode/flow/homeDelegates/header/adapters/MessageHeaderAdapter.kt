/*
 * Wraps one message component in a section that has no title and a single CUSTOM container, the
 * same shape the flight-status adapter builds.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.adapters

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

object MessageHeaderAdapter {

    private const val SECTION_ID = "message"


    fun getSectionMessage(model: DespegarComponent): DespegarSection? {

        // BLANK style goes with the null title passed below, unlike the titled H3_SELECTED
        // flight-status section.
        val style: SectionStyle =
            SectionStyle.BLANK
        val containers: MutableList<DespegarContainer> =
            arrayListOf()
        // Same single-component, SMALL-style container as the flight-status adapter; only the
        // template differs.
        val container = DespegarContainer("",
            ContainerTemplate.CUSTOM,
            ComponentStyle.SMALL, arrayListOf(model)
        )
        containers.add(container)

        return DespegarSection(
            SECTION_ID,
            null,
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
