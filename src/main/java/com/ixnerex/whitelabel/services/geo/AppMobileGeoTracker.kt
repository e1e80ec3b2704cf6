package com.ixnerex.whitelabel.services.geo

import androidx.annotation.VisibleForTesting
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.upa.tracker.MobileGeoTopicTracker

/**
 * Each tracked event gets the common fields merged in; a caller key with the same name as a common
 * field is overwritten.
 */
object AppMobileGeoTracker : MobileGeoTracker {

    private val TCLI = "tcli"
    private val SELECTED_COUNTRY_CODE = "selected_country_code"
    private val COMPANY_ID = "company_id"
    private val APPV = "appv"
    private val CH = "ch"

    override fun track(data: Map<String, String>) {
        // The map is copied first, so the caller's map is never changed, and the common fields are
        // read lazily when the tracker runs the block.
        MobileGeoTopicTracker.track(suspend { buildEventData(data.toMutableMap()) })
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun buildEventData(data: MutableMap<String, String>): MutableMap<String,String> {
        return data.apply { putAll(buildCommonData()) }
    }

    private fun buildCommonData(): Map<String, String> {
        return mapOf(
            COMPANY_ID to AbstractApplication.instance.applicationServices.brandConfig.companyID,
            CH to "android-app",
            TCLI to AbstractApplication.instance.applicationServices.environment.tcli,
            APPV to AndroidUtils.getAppVersion(),
            SELECTED_COUNTRY_CODE to AbstractApplication.instance.applicationServices.environment.countryCode.toString()
        )
    }

}
