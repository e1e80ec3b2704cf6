/*
 * Forwards reel deep links, parsed as a Uri, to the application-wide Navigator, which is looked up
 * once on first use.
 */
package com.ixnerex.whitelabel.reels.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator

internal object ReelsModuleNavigator {

    private val navigator: Navigator = AbstractApplication.instance.getApplicationServices().navigator

    /**
     * A null link navigates nowhere and yields null.
     */
    fun navigateToDeeplink(link: String?, context: Context) = link?.let {
        navigator.startWithDeepLink(context, Uri.parse(it))
    }


}
