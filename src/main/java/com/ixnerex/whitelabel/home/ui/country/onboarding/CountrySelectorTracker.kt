/*
 * Sends the onboarding country selector's analytics events through the application's shared mobile
 * interactions tracker, always under the "onboarding" category. Each public method builds a fresh
 * string map of country codes and hands it to one private sender. Show, click, skip and close also
 * add the current branch of the cancelable-onboarding A/B test. Click, skip and close share one
 * payload builder and differ only in the action they report.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import com.ixnerex.whitelabel.commons.ab.getBranchCancelableOnboarding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object CountrySelectorTracker {
    private const val CATEGORY_ON_BOARDING = "onboarding"

    private const val AB_BRANCH = "abBranch"
    private const val DEFAULT_SELECTED_COUNTRY = "defaultCountrySelected"
    private const val SELECTED_COUNTRY = "selectedCountry"


    /**
     * Every event goes through this method, so the category never varies, and it reads the tracker
     * from the application singleton anew on each call.
     */
    private fun logEvent(action: MobileInteractionsTracker.Action, data: MutableMap<String, String>) {
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker.track(
            action,
            CATEGORY_ON_BOARDING,
            data
        )
    }

    /**
     * Records that the selector was shown, with the preselected country and the current A/B branch
     * but no user choice yet.
     */
    fun logCountryShow(defaultSelectedCountryCode: String) {
        val convertAb = mutableMapOf<String, String>()
        val abtestingManager = AbstractApplication.instance.applicationServices.aBTestingManager

        convertAb[DEFAULT_SELECTED_COUNTRY] = defaultSelectedCountryCode
        convertAb[AB_BRANCH] = abtestingManager.getBranchCancelableOnboarding().branch
        logEvent(MobileInteractionsTracker.Action.SHOW, convertAb)
    }


    fun selectCountry(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.CLICK, countrySelectedUserCode, defaultSelectedCountryCode)

    }

    /**
     * Unlike the other selection events, this sends neither the default country nor the branch,
     * only the chosen code under the AB action.
     */
    fun selectCountryAb(countrySelectedUserCode: String) {
        val convertAb = mutableMapOf<String, String>()

        convertAb[SELECTED_COUNTRY] = countrySelectedUserCode

        logEvent(MobileInteractionsTracker.Action.AB, convertAb)
    }

    fun selectCountrySkip(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.SKIP, countrySelectedUserCode, defaultSelectedCountryCode)
    }

    fun selectCountryClose(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.CLOSE, countrySelectedUserCode, defaultSelectedCountryCode)
    }

    /**
     * Because click, skip and close all come through here, those three events always carry the
     * same three keys, and the branch is read again for each event. For example, picking "ES"
     * while "FR" was preselected and then pressing skip sends action SKIP with selectedCountry=ES,
     * defaultCountrySelected=FR and the current abBranch.
     */
    private fun trackSelectCountry(action: MobileInteractionsTracker.Action, countrySelectedUserCode:
    String, defaultSelectedCountryCode: String) {
        val convertAb = mutableMapOf<String, String>()
        val abtestingManager = AbstractApplication.instance.applicationServices.aBTestingManager

        convertAb[SELECTED_COUNTRY] = countrySelectedUserCode
        convertAb[DEFAULT_SELECTED_COUNTRY] = defaultSelectedCountryCode
        convertAb[AB_BRANCH] = abtestingManager.getBranchCancelableOnboarding().branch

        logEvent(action, convertAb)
    }
}
