/*
 * Resolves the exact path /mobile-myAccount to MyAccountFragment, passing the Uri, navigation type
 * and title as its arguments and hosting it through IntentCreator; tabId only reaches the host
 * activity, and webViewId is ignored.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.account.view.MyAccountFragment
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator

class MyAccountIntentFactory(
    context: Context,
) : IntentCreator(context), NativeIntentFactory {

    /**
     * The anchored regex is case-sensitive, and a trailing slash or extra segment such as
     * /mobile-myAccount/ does not match.
     */
    override val viewRegex = Regex("^/mobile-myAccount$")

    override fun canResolve(uri: Uri): Boolean {
        return uri.path?.let { path -> viewRegex.matches(path) } ?: false
    }

    override fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent {
        val fragmentClass = MyAccountFragment::class.java

        val bundle = FragmentArgumentCreator.createFragmentArguments(
            uri,
            navigationType,
            navigationTitle
        )
        val fragmentInfo = FragmentInfo(fragmentClass, bundle)
        return createIntent(fragmentInfo, navigationType, tabId)
    }
}
