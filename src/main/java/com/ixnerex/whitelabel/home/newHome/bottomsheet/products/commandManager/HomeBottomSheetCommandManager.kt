/*
 * Builds the command manager for the home products bottom sheet by registering four command
 * factories with the base manager. Navigation commands pass through a NavigateCommandFactory whose
 * only resolver is HomeNavigationProductsBottomSheet. That resolver is built with the same context
 * and dismiss callback given to this constructor, so a link it handles also fires that callback.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.commandManager

import android.content.Context

import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheet
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheetDismiss
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class HomeBottomSheetCommandManager(context: Context,
                                    navigationBottomSheetDismiss: HomeNavigationProductsBottomSheetDismiss):
    BaseCommandManager(context) {

    /**
     * The resolver set holds a single entry, and that resolver's canResolve matches only this
     * constructor's context.
     */
    private val navigateCommandFactory = NavigateCommandFactory(context, mutableSetOf<NavigationResolver>
        (HomeNavigationProductsBottomSheet(context, navigationBottomSheetDismiss)))

    /**
     * navigateCommandFactory must stay declared above this set, because Kotlin runs property
     * initializers in declaration order; moved below, it would still be null when the set is
     * filled.
     */
    override val commandList: MutableSet<CommandFactory> = mutableSetOf(
        navigateCommandFactory,
        TrackCommandFactory(),
        ClipboardCommandFactory(context),
        TriggerCommandFactory()
    )

}
