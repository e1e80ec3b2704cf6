/*
 * Opens the trip mode screen for any URI it is given. It does no path matching and wraps
 * TripModeFragment with arguments derived from the URI.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory
import com.ixnerex.whitelabel.tripmode.flow.TripModeFragment

internal class TripModeIntentFactory(
        context: Context
) : IntentCreator(context), IntentFactory {

    override fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent {
        val fragmentClass = TripModeFragment::class.java
        // webViewId is not forwarded, so the bundle gets whatever createFragmentArguments uses
        // when that argument is left out.
        val bundle = FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle)
        return createIntent(FragmentInfo(fragmentClass, bundle), navigationType, tabId)
    }

}
