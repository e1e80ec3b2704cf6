/*
 * Reads both values from the application singleton on every access, so later changes to
 * environment or brand config are picked up.
 */
package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object WidgetConfigImpl : WidgetConfig{

   override val countryCode: String?
        get() = AbstractApplication.getInstance().applicationServices.environment.countryCode

    override val companyId: String?
        get() = AbstractApplication.getInstance().applicationServices.brandConfig.companyID
}
