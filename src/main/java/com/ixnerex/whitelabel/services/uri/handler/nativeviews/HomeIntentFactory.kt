/*
 * Builds the intent for the native home deeplink, choosing its content by the user's branch in the
 * "SHIFU_NATIVE" A/B test. In the test branch the Uri gets an extra query parameter and is shown
 * by HomeFragment with a fixed web view id. Any other branch shows the unchanged Uri in
 * WebViewFragment with the caller's web view id. Either way the resulting Uri is traced, and the
 * test branch also records the user's branch in a second test. The shared IntentCreator path then
 * wraps the fragment in its host activity.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.tracker.BenefitsTracker
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.home.newHome.view.HomeFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

class HomeIntentFactory(
    context: Context,
    private val abManager: ABTestingManager = AbstractApplication.getInstance().applicationServices.aBTestingManager,
) : IntentCreator(context), IntentFactory {

    override fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent {

        val upaId = AbstractApplication.getInstance().applicationServices.upaId
        // The branch is read once and reused below, so the fragment choice and the tracking always
        // agree.
        val testBranch = abManager.getTestBranch(upaId, "SHIFU_NATIVE")

        val newUri: Uri
        val fragmentInfo: FragmentInfo
        if (testBranch == ABTestBranch.TestBranch) {
            // Example: /home?a=1 becomes /home?a=1&test=newNav; appendQueryParameter adds another
            // test entry rather than replacing one already present.
            newUri = uri.buildUpon().appendQueryParameter(KEY_QUERY_PARAM_NAME, KEY_QUERY_PARAM_VALUE).build()
            fragmentInfo =
                FragmentInfo(
                    HomeFragment::class.java,
                    getBundle(newUri, navigationType, navigationTitle, CONFIG_WEB_VIEW_ID)
                )
        } else {
            newUri = uri
            fragmentInfo =
                FragmentInfo(
                    WebViewFragment::class.java,
                    getBundle(uri, navigationType, navigationTitle, webViewId)
                )
        }

        // newUri is traced here, so the tracker sees the added query parameter only in the test
        // branch.
        HomeTraceTracker.trackUserOpenHomeNative(newUri)
        when (testBranch) {
            ABTestBranch.TestBranch -> {
                // The second test is queried only inside the test branch; the control and other
                // branches record nothing more.
                val testBranchBenefits = abManager.getTestBranch(
                    upaId,
                    "SHIFU_ACCESS_BENEFITS"
                )
                BenefitsTracker.trackUserAbTestingBranch(testBranchBenefits, newUri)
            }

            ABTestBranch.ControlBranch -> {
                //no-op
            }

            else -> {
                //no-op
            }
        }

        return createIntent(fragmentInfo, navigationType, tabId)
    }

    private fun getBundle(uri: Uri, navigationType: NavigationType, navigationTitle: String?, webViewId: String? = null): Bundle {
        return FragmentArgumentCreator.createFragmentArguments(
            uri,
            navigationType,
            navigationTitle,
            webViewId
        )
    }
    companion object {
        private const val CONFIG_WEB_VIEW_ID = "homeWebviewNativeShifu"
        private const val KEY_QUERY_PARAM_NAME = "test"
        private const val KEY_QUERY_PARAM_VALUE = "newNav"
    }
}
