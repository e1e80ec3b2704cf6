/*
 * Supplies the in-app messaging module with this app's trackers, actions, user and installation
 * details, fonts and campaign styles. Most values are getters, so each read queries AuthApi,
 * InstallationContext or the user environment again rather than keeping a copy. Styles come from
 * InAppMessageStyleRepository, which loads them from remote config and keeps the first one it
 * gets.
 */
package com.ixnerex.whitelabel.services.appContext

import android.content.Context

import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider

class AppInAppMessageContext (
    override val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker,
    override val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker,
    override val context: Context,
    override val actions: InAppMessagesActions,
    private val userEnvironment: UserEnvironment
): InAppMessagesContext{

    /**
     * Null when no user is logged in; unlike userState, this getter does not check
     * AuthApi.isInitialized before calling AuthApi.get.
     */
    override val socialId: String?
        get() = AuthApi.get().userLogged?.id

    override val appVersion: String
        get() = "18.26.0"

    override val uow: String
        get() = InstallationContext.uow

    override val clientInfo: String
        get() = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()

    override val derbiaState: DerbiaStatus?
        get() = userEnvironment.readLastUserDerbiaStatus()

    /**
     * Logged-in is true only if AuthApi is initialized and has a user; the initialization check
     * comes first, so AuthApi.get is never reached before it passes.
     */
    override val userState: UserState
        get() = UserState(AuthApi.isInitialized() && AuthApi.get().userLogged != null, InstallationContext.newInstallation)

    override val fontFamilyResID: Int
        get() = R.font.rubik

    override val fontFamilyBoldResID: Int
        get() = R.font.rubik_medium

    override suspend fun getInAppStyle(): CampaignStyles? {
       return InAppMessageStyleRepository.getInAppStyle()
    }
}
