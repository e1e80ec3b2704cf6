/*
 * Holds whether the home bottom bar should be hidden and exposes it only as read-only LiveData.
 */
package com.ixnerex.whitelabel.commons.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeBottomBarViewModel : ViewModel() {

    /**
     * Holds no value until the first set, so observers receive nothing before then.
     */
    private val _shouldHideBottomBar = MutableLiveData<Boolean>()
    private val shouldHideBottomBarLiveData: LiveData<Boolean> = _shouldHideBottomBar

    fun getShouldHideBottomBarLiveData(): LiveData<Boolean> {
        return shouldHideBottomBarLiveData
    }

    fun setShouldHideBottomBarState(shouldHideBottomBar: Boolean): Job {
        // postValue delivers on the main thread later, so the returned Job completes before
        // observers see the value.
        return viewModelScope.launch { _shouldHideBottomBar.postValue(shouldHideBottomBar) }
    }
}
