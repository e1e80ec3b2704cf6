/*
 * Resolves navigation links for the products bottom sheet. It claims a link only when asked with
 * the context it was built with, starts the intent the app navigator builds from that link, and
 * then calls the dismiss callback.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class HomeNavigationProductsBottomSheet(
    private val homeNavigationSearchContext: Context?,
    private val navigationBottomSheetDismiss: HomeNavigationProductsBottomSheetDismiss
) : NavigationResolver {

    /**
     * Read once from the application singleton at construction, so AbstractApplication.instance
     * must already be set.
     */
    private val navigator: Navigator = AbstractApplication.instance.applicationServices.navigator

    override val navigationId = "HOME_NAVIGATION_PRODUCTS_BOTTOM_SHEET"

    override fun canResolve(link: String?, context: Context?): Boolean {
        // With == a null stored context matches only a null argument.
        return homeNavigationSearchContext == context
    }

    override fun navigate(link: String?, context: Context) {
        // A null link starts nothing and skips the dismiss call.
        if (link == null) return
        context.startActivity(navigator.getIntent(context, Uri.parse(link)))
        navigationBottomSheetDismiss.onDismiss()
    }
}
