package com.ixnerex.webkit.location.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.CoroutineScope

/** Factory for [LocationViewModel].
 *
 * @param fusedLocationClient a variable of FusedLocationProviderClient.
 * @param coroutineScope a variable of CoroutineScope object*/
class LocationViewModelFactory(
    private val fusedLocationClient: FusedLocationProviderClient,
    private val coroutineScope: CoroutineScope
) : ViewModelProvider.Factory {

    /**
     * Always builds LocationViewModel whatever modelClass is asked for; the cast is unchecked, so
     * requesting another type fails where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The coroutineScope parameter is not passed on; the view model uses its own
        // viewModelScope.
        @Suppress("UNCHECKED_CAST")
        return LocationViewModel(fusedLocationClient) as T
    }
}
