/*
 * Holds the small and medium in-app message styles from remote config, plus timeSinceOpenApp, and
 * converts them into the in-app messages module's own CampaignStyles type.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.inappmessages.domain.model.CampaignStyleMedium
import com.ixnerex.inappmessages.domain.model.CampaignStyleSmall
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

data class CampaignStyles(
        val small: CampaignStyleSmall,
        val medium: CampaignStyleMedium,
        val timeSinceOpenApp: Long
    ) : RemoteConfigObject {

    override fun validate() {
    }

    /**
     * Only small and medium are passed on; timeSinceOpenApp is not carried into the converted
     * object.
     */
    fun wrapperModuleInAppMessageStyles(): com.ixnerex.inappmessages.domain.model.CampaignStyles =
        com.ixnerex.inappmessages.domain.model.CampaignStyles(small, medium)

}
