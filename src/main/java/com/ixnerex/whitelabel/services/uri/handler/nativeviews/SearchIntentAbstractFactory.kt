/*
 * Chooses per request between the search-box and default search Intent builders. The choice
 * follows the "SHIFU_NATIVE" A/B test branch for the current upaId. Neither builder's canResolve
 * is consulted here, and a new builder instance is created on each call.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

/**
 * The default abManager is read from the application services when the object is constructed.
 */
internal class SearchIntentAbstractFactory(
    context: Context,
    private val abManager: ABTestingManager = AbstractApplication.instance.applicationServices.abTestingManager
) : IntentCreator(context), IntentFactory {

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {
        // In TestBranch the tab id is dropped (null). Otherwise the caller's navigationType is
        // replaced by DISPLAY_AS_ROOT while tabId is kept.
        return if (abManager.getTestBranch(AbstractApplication.instance.applicationServices.upaId, "SHIFU_NATIVE") == ABTestBranch.TestBranch) {
            SearchBoxIntentFactory(context).createIntent(uri, navigationType, null, navigationTitle, webViewId)
        } else {
            SearchDefaultIntentFactory(context).createIntent(uri, NavigationType.DISPLAY_AS_ROOT, tabId, navigationTitle, webViewId)
        }
    }
}
