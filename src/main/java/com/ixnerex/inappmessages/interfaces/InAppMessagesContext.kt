/*
 * Host-supplied environment for the in-app message code: Android context, client and user details,
 * action and tracking callbacks, font resource IDs and a style lookup.
 */
package com.ixnerex.inappmessages.interfaces

import android.content.Context

import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface InAppMessagesContext {
    val context: Context
    val clientInfo: String
    val appVersion: String
    val socialId: String?
    val userState: UserState
    val uow: String
    val derbiaState: DerbiaStatus?
    val actions: InAppMessagesActions
    val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker
    val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker
    /**
     * Suspending, so it must be called from a coroutine; the result may be null.
     */
    suspend fun getInAppStyle(): CampaignStyles?
    val fontFamilyResID: Int
    val fontFamilyBoldResID: Int
}
