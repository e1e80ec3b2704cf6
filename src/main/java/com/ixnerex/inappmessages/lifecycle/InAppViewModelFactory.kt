/*
 * Creates InAppViewModel from the repository, campaign matcher and campaign storage it was given,
 * for use with ViewModelProvider.
 */
package com.ixnerex.inappmessages.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.inappmessages.InAppViewModel
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.repository.InAppMessageRepository

class InAppViewModelFactory(
    private val repository: InAppMessageRepository,
    private val campaignMatcher: CampaignMatcher,
    private val campaignStorage: CampaignStorage
) :
    ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so an InAppViewModel is always built. The cast to T is unchecked
     * because of erasure, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InAppViewModel(
            repository,
            campaignMatcher,
            campaignStorage
        ) as T
    }
}
