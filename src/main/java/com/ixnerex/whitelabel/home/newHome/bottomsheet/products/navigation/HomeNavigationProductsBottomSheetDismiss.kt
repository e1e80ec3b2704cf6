/*
 * Callback that the products bottom sheet resolver calls after launching navigation.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

interface HomeNavigationProductsBottomSheetDismiss {
    fun onDismiss()
}
