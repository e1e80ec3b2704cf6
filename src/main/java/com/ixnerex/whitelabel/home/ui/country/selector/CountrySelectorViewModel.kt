/*
 * Loads the selectable countries from the AND_COUNTRY_SELECTOR_LIST remote config entry and
 * publishes them as a Resource through LiveData, starting in a loading state with an empty list.
 */
package com.ixnerex.whitelabel.home.ui.country.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.domain.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountrySelectorViewModel : ViewModel() {

    private val _loadCountries = MutableLiveData(Resource.loading<List<Country>>(emptyList()))
    val loadCountries: LiveData<Resource<List<Country>>> = _loadCountries

    fun load() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is needed because this runs on an IO thread, where setValue is not
                // allowed.
                _loadCountries.postValue(Resource.success(RemoteConfig.getPropertyList("AND_COUNTRY_SELECTOR_LIST", Country::class.java)))
            }
        }
    }
}
