/*
 * Builds the launch Intent for a FragmentInfo: the navigation type picks the host activity, then
 * the intent is bound to this app's package and carries the FragmentInfo as an extra for the host
 * to read.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity

/**
 * Creates an intent given a [FragmentInfo]
 */
abstract class IntentCreator(protected val context: Context) {
    /**
     * Creates an intent with the received [fragmentInfo] wrapped.
     */
    protected fun createIntent(fragmentInfo: FragmentInfo, navigationType: NavigationType, tabId: String?): Intent {
        // The when is used as a value with no else branch, so a new NavigationType fails to
        // compile until it is mapped to a host here.
        val intent = when (navigationType) {
            NavigationType.PUSH,
            NavigationType.PUSH_FROM_ROOT,
            NavigationType.DISPLAY_AS_ROOT -> HomeActivity.getIntent(context, tabId, navigationType)
            NavigationType.MODAL -> GenericFragmentActivity.getIntent(context)
        }
        intent.setPackage(context.packageName)
        intent.putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", fragmentInfo)
        return intent
    }
}
