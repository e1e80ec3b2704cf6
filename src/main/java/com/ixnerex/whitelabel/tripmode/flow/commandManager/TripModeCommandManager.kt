/*
 * Assembles the command factories that trip mode can run by overriding the commandList exposed by
 * BaseCommandManager. One navigate factory is built first, with four trip-mode navigation
 * resolvers. It then goes into the list beside the tracking, clipboard and trigger factories, and
 * every factory that takes a context gets the same one.
 */
package com.ixnerex.whitelabel.tripmode.flow.commandManager

import android.content.Context
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.tripmode.navigation.TripModeNavResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeOpenVoucherResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeReelsResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeSearchBoxNavResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * Builds the set of command factories this flow can run; it replaces BaseCommandManager's
 * commandList.
 */
class TripModeCommandManager(context: Context) : BaseCommandManager(context) {

    /**
     * Property initialisers run in declaration order, so this factory already exists when
     * commandList below reads it. The resolvers are collected in a mutableSetOf, which keeps
     * insertion order.
     */
    private val navigateCommandFactory = NavigateCommandFactory (
        context, mutableSetOf<NavigationResolver>().also {
            it.add(TripModeOpenVoucherResolver(fileManager = FileManager(context)))
            it.add(TripModeSearchBoxNavResolver())
            it.add(TripModeReelsResolver())
            it.add(TripModeNavResolver(context))
        }
    )

    /**
     * Holds the navigate factory instance created above rather than a new one, so its four
     * resolvers are the ones this manager uses.
     */
    override val commandList: MutableSet<CommandFactory> = mutableSetOf<CommandFactory>().also {
        it.add(navigateCommandFactory)
        it.add(TrackCommandFactory())
        it.add(ClipboardCommandFactory(context))
        it.add(TriggerCommandFactory())
    }

}
