/*
 * Adapter for mixed component screens that keeps the base type check on, so only components whose
 * type string resolves to a ComponentType survive the filter. It reports that type's ordinal as
 * the view type, and onCreateViewHolder maps each ordinal to a dedicated holder. onBindView hands
 * every holder the same CommandInvoker along with its component.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.AppVersionComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BannerComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.ButtonComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.CompositeComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.FlightDurationComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.FlightSegmentComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.FlightStatusComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.LinkComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.LogoutButtonComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MainActionComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MessageComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.TextComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.WarningComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.country.CountrySelectorComponentHolder
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Only context and components go to the base, so connectivity is checked with the default
 * ConnectionCheckImpl.
 */
class DespegarCustomAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context = context, components = components) {

    /**
     * Branches compare ordinals of the same enum that getItemViewType returns, so the mapping
     * holds whatever the enum's order. For example, a component whose type resolves to BANNER
     * reports BANNER.ordinal and gets a BannerComponentHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when {
            viewType == ComponentType.TEXT.ordinal -> TextComponentHolder(parent)
            viewType == ComponentType.LOGOUT_BUTTON.ordinal -> LogoutButtonComponentHolder(parent)
            viewType == ComponentType.APP_VERSION.ordinal -> AppVersionComponentHolder(parent)
            viewType == ComponentType.COUNTRY_SELECTION.ordinal -> CountrySelectorComponentHolder(parent)
            viewType ==  ComponentType.BUTTON.ordinal -> ButtonComponentHolder(parent)
            viewType == ComponentType.COMPOSITE.ordinal -> CompositeComponentHolder(parent)
            viewType == ComponentType.LINK.ordinal -> LinkComponentHolder(parent)
            viewType == ComponentType.WARNING.ordinal -> WarningComponentHolder(parent)
            viewType == ComponentType.BANNER.ordinal -> BannerComponentHolder(parent)
            viewType ==  ComponentType.MESSAGE.ordinal -> MessageComponentHolder(parent)
            viewType == ComponentType.FLIGHT_STATUS.ordinal -> FlightStatusComponentHolder(parent)
            viewType == ComponentType.FLIGHT_SEGMENT.ordinal -> FlightSegmentComponentHolder(parent)
            viewType == ComponentType.FLIGHT_DURATION.ordinal -> FlightDurationComponentHolder(parent)
            else -> MainActionComponentHolder(parent)
        }

    /**
     * Every holder receives the one invoker given to this adapter.
     */
    override fun onBindView(holder: BaseViewHolder<DespegarComponent, *>, component: DespegarComponent, position: Int) {
        holder.bind(component, invoker)
    }


    /**
     * Replaces the base's layout-based view type with the component's type. That type always
     * resolves for listed items here, because checkComponentType stays true.
     */
    override fun getItemViewType(position: Int) =
        ComponentType.fromType(componentList[position].type)?.ordinal ?: -1
}
