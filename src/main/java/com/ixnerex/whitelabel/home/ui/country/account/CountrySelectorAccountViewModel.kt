/*
 * Loads the selectable countries from remote configuration and exposes them as LiveData wrapped in
 * Resource. load() launches in viewModelScope and switches to the IO dispatcher for the read, so
 * the work is cancelled when the view model is cleared. It posts only a SUCCESS resource, which
 * holds the list returned by RemoteConfig.
 */
package com.ixnerex.whitelabel.home.ui.country.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountrySelectorAccountViewModel : ViewModel() {
    /**
     * The mutable holder stays private so that only this view model publishes values, while
     * observers see the read-only loadCountries.
     */
    private val _loadCountries = MutableLiveData<Resource<List<Country>>>()
    val loadCountries: LiveData<Resource<List<Country>>> = _loadCountries

    // Reads the country list from remote config on the IO dispatcher
    fun load(){
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                val countries = RemoteConfig
                    .getPropertyList("AND_COUNTRY_SELECTOR_LIST", Country::class.java)
                // postValue is needed because this runs off the main thread, where setValue would
                // throw.
                _loadCountries.postValue(Resource.success(countries))
            }
        }
    }
}
