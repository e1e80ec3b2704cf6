/*
 * Common contract for building an Intent from a Uri and navigation options; HomeIntentFactory
 * implements it.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/**
 * An abstraction to create an [Intent].
 */
interface IntentFactory {
    fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent
}
