/*
 * Holds the state for a list screen configured remotely. One call reads a list configuration, plus
 * loyalty tier styles when loyalty is enabled, from RemoteConfig. Another call fetches loyalty
 * status through a repository. Both values start in a loading state and are filled from coroutines
 * on the IO dispatcher using postValue, so observers see loading until a result arrives. The two
 * loads are independent and may be called in any order.
 */
package com.ixnerex.whitelabel.uicommon.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListConfiguration
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemConfiguration
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyStatus
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyTierStyle
import com.ixnerex.whitelabel.uicommon.repository.LoyaltyStatusRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigurableListViewModel : ViewModel() {

    /**
     * Starts as loading with no data, so observers attached before loadList finishes see a loading
     * state.
     */
    private val _loadConfigurableList = MutableLiveData<Resource<ConfigurableListConfiguration>>(Resource.loading(null))
    val loadConfigurableList: LiveData<Resource<ConfigurableListConfiguration>> = _loadConfigurableList

    private val _loyaltyStatus = MutableLiveData<Resource<LoyaltyStatus>>(Resource.loading(null))
    val loyaltyStatus: LiveData<Resource<LoyaltyStatus>> = _loyaltyStatus

    fun loadList(remoteKey: String, loyaltyEnabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val configuration = RemoteConfig.getProperty(
                    remoteKey,
                    ConfigurableListItemConfiguration::class.java
                )
                // Tier styles are fetched only when loyalty is enabled; otherwise the built
                // configuration carries null styles.
                val styles = if (loyaltyEnabled) {
                    RemoteConfig.getPropertyList(
                        "AND_LOYALTY_TIER_STYLES",
                        LoyaltyTierStyle::class.java
                    )
                } else {
                    null
                }
                // A missing configuration for the key yields an error resource naming that key,
                // whether or not styles were found.
                configuration?.let {
                    _loadConfigurableList.postValue(
                        Resource.success(ConfigurableListConfiguration(it, styles))
                    )
                } ?: _loadConfigurableList.postValue(
                    Resource.error("Cannot configure configurable list screen with key $remoteKey", null)
                )
            }
        }
    }

    fun loadLoyaltyStatus(
        countryCode: String,
        language: String,
        socialId: String,
        accessToken: String,
        refresh: Boolean = false
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The refresh flag is passed to the repository unchanged, and the Resource it
                // returns, whether success or error, is posted as is.
                val result = LoyaltyStatusRepository.getLoyaltyStatus(
                    countryCode,
                    language,
                    socialId,
                    accessToken,
                    refresh
                )
                _loyaltyStatus.postValue(result)
            }
        }
    }

}
