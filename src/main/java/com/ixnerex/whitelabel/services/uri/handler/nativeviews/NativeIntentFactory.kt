/*
 * Contract for factories that decide by URI whether they handle a view, using a regex pattern.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.net.Uri

import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

import kotlin.text.Regex

internal interface NativeIntentFactory : IntentFactory {

    fun canResolve(uri: Uri): Boolean

    val viewRegex: Regex

}
