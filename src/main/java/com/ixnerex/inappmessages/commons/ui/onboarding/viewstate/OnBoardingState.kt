/*
 * Lists the onboarding view states as a sealed hierarchy, so a when over them can be exhaustive:
 * four data-free singletons, plus states carrying an onboarding step or a permission request.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding.viewstate

import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel

sealed class OnBoardingState {
    object Idle : OnBoardingState()
    object Loading : OnBoardingState()
    object NoCampaignsForOnBoarding : OnBoardingState()
    object FailedShowOnBoarding : OnBoardingState()
    data class ShowStep(val onBoarding: OnBoarding) : OnBoardingState()
    data class RequestPermission(val permissionRequestModel: PermissionRequestModel) :
        OnBoardingState()
}
