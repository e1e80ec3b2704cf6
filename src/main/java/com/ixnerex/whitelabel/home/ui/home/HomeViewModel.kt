/*
 * Loads the home screen's bottom navigation setup from remote config and exposes it as LiveData.
 * The state starts as loading and stays there until loadBottomNavigation runs.
 */
package com.ixnerex.whitelabel.home.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {

    private val _loadBottomNavigation = MutableLiveData<Resource<BottomNavigation>>(Resource.loading(null))
    val loadBottomNavigation: LiveData<Resource<BottomNavigation>> = _loadBottomNavigation


    fun loadBottomNavigation() {
        viewModelScope.launch {
            // The remote config read runs on the IO dispatcher, so results are posted rather than
            // set, since posting is allowed off the main thread.
            withContext(Dispatchers.IO) {
                val bottomNavigation = RemoteConfig.getProperty("AND_TABBAR_CONFIG", BottomNavigation::class.java)
                // A null result becomes an error resource with no data, so observers are not left
                // waiting in the loading state.
                if (bottomNavigation != null) {
                    _loadBottomNavigation.postValue(Resource.success(bottomNavigation))
                } else {
                    _loadBottomNavigation.postValue(Resource.error("Cannot configure bottom navigation view in the home", null))
                }
            }
        }
    }
}
