/*
 * Supplies the Adjust tracker with the app context, environment, app secret, user id and event
 * tokens. Environment and user id are read from the application's services on each call rather
 * than stored.
 */
package com.ixnerex.whitelabel.config.adjust

import android.app.Application
import com.ixnerex.whitelabel.BuildConfig
import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment
import com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

class AdjustTrackerAppContext(private val application: Application) : IAdjustTrackerAppContext {

    override fun applicationContext(): Application {
        return application
    }

    /**
     * Only a production environment maps to PRODUCTION. Every other environment maps to SANDBOX.
     */
    override fun environment(): AdjustEnvironment =
        if (AbstractApplication.getInstance().applicationServices.environment.isProductionEnvironment) AdjustEnvironment.PRODUCTION else AdjustEnvironment.SANDBOX

    override fun adjustAppSecret(): AdjustAppSecret {
        val secretAdjust = BuildConfig.ADJUST_CONFIG_SECRET
        // ADJUST_CONFIG_SECRET needs at least five elements. An empty value makes first() throw,
        // and a shorter one makes the index reads throw.
        return AdjustAppSecret(secretAdjust.first(), secretAdjust[1], secretAdjust[2], secretAdjust[3], secretAdjust[4])
    }

    override fun upaId(): String = AbstractApplication.getInstance().applicationServices.upaId

    override fun adjustAppToken(): String = "ADJUST_APP_TOKEN_PLACEHOLDER"

    override fun adjustOpenAppEventToken(): String = "ADJUST_OPEN_APP_EVENT_TOKEN_PLACEHOLDER"

    override fun adjustUserLoginEventToken(): String = "ADJUST_USER_LOGIN_EVENT_TOKEN_PLACEHOLDER"
}
