/*
 * Loads a force-update config from remote config at most once per interval and publishes it
 * through LiveData. loadIfNeeded uses elapsed realtime to decide whether a load is due.
 * fetchConfig then picks the entry for the current country on an IO coroutine, and the result is
 * posted to config. The interval lives in the companion, so all instances share it.
 */
package com.ixnerex.whitelabel.commons.ui.update

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.commons.config.update.RemoteForceUpdateConfig
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForceUpdateViewModel : ViewModel() {

    companion object {
        private const val AND_FORCE_UPDATE_CONFIG = "AND_FORCE_UPDATE_CONFIG"
        private const val AND_FORCE_UPDATE_LOAD_INTERVAL_SEC = "AND_FORCE_UPDATE_LOAD_INTERVAL_SEC"

        private const val DEFAULT_FORCE_UPDATE_LOAD_INTERVAL_SEC = 3600

        /**
         * The remote value is in seconds, so the default of 3600 gives 3,600,000 ms. It is read
         * when the companion is first used and refreshed on each load.
         */
        internal var forceUpdateLoadIntervalMillis = RemoteConfig.getNumber(
            AND_FORCE_UPDATE_LOAD_INTERVAL_SEC,
            DEFAULT_FORCE_UPDATE_LOAD_INTERVAL_SEC
        ) * 1000
    }

    /**
     * Zero means never loaded, so the first loadIfNeeded always fetches. The value is set only
     * after a successful fetch, so a failed load is tried again on the next call.
     */
    internal var lastForceUpdateLoadTime: Long = 0

    internal val _config = MutableLiveData<RemoteForceUpdateConfig?>()
    var config: LiveData<RemoteForceUpdateConfig?> = _config

    fun loadIfNeeded() {
        // LOAD CONFIG IFF loadIntervalMillis HAS PASSED SINCE LAST LOAD
        val isForceUpdateLoadIntervalElapsed = (lastForceUpdateLoadTime == 0L)
                || forceUpdateLoadIntervalMillis + lastForceUpdateLoadTime < SystemClock.elapsedRealtime()

        if (isForceUpdateLoadIntervalElapsed) {
            // FIRE COROUTINE ON IO DISPATCHER THREAD
            viewModelScope.launch {
                withContext(Dispatchers.IO) {

                    try {

                        // REFRESH FORCE UPDATE LOAD INTERVAL IN CASE WE RECEIVED A NEW REMOTE CONFIG VALUE
                        forceUpdateLoadIntervalMillis = RemoteConfig.getNumber(
                            AND_FORCE_UPDATE_LOAD_INTERVAL_SEC,
                            DEFAULT_FORCE_UPDATE_LOAD_INTERVAL_SEC
                        ) * 1000


                        val config = fetchConfig()
                        // SUCCESS, POST UPDATED CONFIG IF FOUND
                        _config.postValue(config)
                        // STORE LAST LOAD TIME WITH ELAPSED REALTIME AFTER SUCCESS
                        lastForceUpdateLoadTime = SystemClock.elapsedRealtime()

                    } catch (cancellationException: CancellationException) {
                        // IGNORE COROUTINE CANCELLATION, IS EXPECTED BEHAVIOR

                    } catch (exception: Exception) {

                        val exceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
                        exceptionTracker.logWarningException("ForceUpdate loading exception $exception")
                    }
                }
            }
        }
    }

    fun fetchConfig(): RemoteForceUpdateConfig? {
        val countryCode = AbstractApplication.getInstance().applicationServices.environment.countryCode
        val remoteConfigList = RemoteConfig.getOptionalPropertyList(
            AND_FORCE_UPDATE_CONFIG,
            RemoteForceUpdateConfig::class.java
        ) ?: return null

        // Keeps entries for this country plus entries with no country. If more than one remain,
        // only exact country matches are kept, so a country entry beats a blank one. Two blank
        // entries with no country entry narrow to none, and null is returned.
        var configs = remoteConfigList.filter {
            it.countryCode == countryCode || it.countryCode.isNullOrEmpty()
        }

        if (configs.size > 1) {
            configs = remoteConfigList.filter {
                it.countryCode == countryCode
            }
        }

        return if (configs.isEmpty()) {
            null
        } else {
            configs[0]
        }
    }
}
