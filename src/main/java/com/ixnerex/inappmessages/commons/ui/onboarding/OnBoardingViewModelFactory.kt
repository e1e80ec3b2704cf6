/*
 * Builds an OnBoardingViewModel from the given repository and campaign facade for any requested
 * class. The unchecked cast holds only when modelClass is OnBoardingViewModel or one of its
 * supertypes.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.repository.InAppMessageRepository

class OnBoardingViewModelFactory(
    private val repository: InAppMessageRepository,
    private val campaignFacade: CampaignFacade
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OnBoardingViewModel(
        repository,
        campaignFacade,
    ) as T
}
