/*
 * Runs the start loader on the IO dispatcher and publishes through loadedRemoteConfig the
 * countries the user may pick from, wrapped in a Resource that starts as loading with an empty
 * list. The result is held back until at least MIN_SPLASH_DELAY_MILLIS has passed since loading
 * began, however fast the loader finishes. A failure other than cancellation is logged and
 * published as an error with no data.
 */
package com.ixnerex.whitelabel.home.ui.splash

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val MIN_SPLASH_DELAY_MILLIS = 1000

class SplashViewModel : ViewModel() {

    private val _loadedRemoteConfig =
        MutableLiveData<Resource<List<Country>>>(Resource.loading(listOf()))

    val loadedRemoteConfig: LiveData<Resource<List<Country>>> = _loadedRemoteConfig

    private val applicationServices = AbstractApplication.instance.applicationServices

    fun loadConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation, which delay throws when viewModelScope is cleared, is caught ahead of
            // the general handler so it is neither logged nor posted as an error.
            try {
                val startTime = SystemClock.elapsedRealtime()
                applicationServices.startLoader.load()
                // Countries are offered only when the environment has no country yet; otherwise
                // success carries an empty list.
                val availableCountries = if (!applicationServices.environment.hasCountry) {
                    AppCountries.countries
                } else {
                    listOf()
                }
                // A load taking 300 ms waits another 700 ms, while one taking 1500 ms posts at
                // once.
                val elapsedTime = SystemClock.elapsedRealtime() - startTime
                if (elapsedTime < MIN_SPLASH_DELAY_MILLIS) {
                    delay(MIN_SPLASH_DELAY_MILLIS - elapsedTime)
                }
                // postValue is used because this runs off the main thread.
                _loadedRemoteConfig.postValue(Resource.success(availableCountries))
            } catch (e: CancellationException) {
                // Cancelled, ignore
            } catch (e: Exception) {
                applicationServices.exceptionTracker.logWarningException("Splash loading exception", e)
                _loadedRemoteConfig.postValue(Resource.error("Splash loading error", null))
            }
        }
    }
}
