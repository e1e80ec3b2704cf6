/*
 * An ExoPlayer load-error policy that never asks for a minimum number of retries. It retries most
 * I/O errors after a delay that grows by one second per failure, up to five seconds. For a few
 * HTTP status codes it asks the player to exclude the failing location or track. The player calls
 * getRetryDelayMsFor to decide whether and when a failed load is retried, and calls
 * getFallbackSelectionFor to choose an exclusion. isEligibleForFallback limits that choice to the
 * listed response codes.
 */
package com.ixnerex.whitelabel.reels.player.errorhandling

import com.ixnerex.whitelabel.reels.logs.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.Loader
import java.io.FileNotFoundException
import java.io.IOException

@Suppress("DEPRECATION")
class ReelsLoadErrorHandlingPolicy : LoadErrorHandlingPolicy {

    private companion object {
        /**
         * Returned for every data type, so the policy never makes the player retry. Retries
         * therefore depend only on getRetryDelayMsFor returning a real delay rather than
         * C.TIME_UNSET.
         */
        const val minimumLoadableRetryCount: Int = 0

        /**
         * getFallbackSelectionFor reads this value, not DEFAULT_TRACK_EXCLUSION_MS, for track
         * exclusion; both are 60 seconds.
         */
        @Deprecated("Use {@link #DEFAULT_TRACK_EXCLUSION_MS} instead.")
        const val DEFAULT_TRACK_BLACKLIST_MS: Long = 60000L

        const val DEFAULT_TRACK_EXCLUSION_MS: Long = 60000L

        /**
         * A location is excluded for 6 seconds, a tenth as long as a track.
         */
        const val DEFAULT_LOCATION_EXCLUSION_MS: Long = 6000L

        const val DEFAULT_BEHAVIOR_MIN_LOADABLE_RETRY_COUNT: Int = -1

        const val DEFAULT_MIN_LOADABLE_RETRY_COUNT = 5

        const val DEFAULT_MIN_LOADABLE_RETRY_COUNT_PROGRESSIVE_LIVE = 6
    }

    override fun getFallbackSelectionFor(
        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        Log.d("ReelsErrorHandlingPolicy","fallbackOptions::: " + fallbackOptions)
        Log.d("ReelsErrorHandlingPolicy","loadErrorInfo::: " + loadErrorInfo)
        Log.d("ReelsErrorHandlingPolicy","EXCEPTION ::: " + loadErrorInfo.exception)
        Log.d("ReelsErrorHandlingPolicy","MESSAGE ::: " + loadErrorInfo.exception.message)
        Log.d("ReelsErrorHandlingPolicy","TRACK TRACE MESSAGE ::: " + loadErrorInfo.exception.stackTrace)
        
        // Any exception other than an HTTP status error with a listed code, such as a socket
        // timeout, gets no exclusion and is left to the retry delay.
        if (!isEligibleForFallback(loadErrorInfo.exception)) {
            Log.d("ReelsErrorHandlingPolicy","TRACK TRACE MESSAGE ::: " + loadErrorInfo.exception.stackTrace)
           return null
        }
        // Location fallback is preferred whenever both kinds are available, because it is checked
        // first.
        if (fallbackOptions.isFallbackAvailable(LoadErrorHandlingPolicy.FALLBACK_TYPE_LOCATION)) {
            return LoadErrorHandlingPolicy.FallbackSelection(
                LoadErrorHandlingPolicy.FALLBACK_TYPE_LOCATION,
                DEFAULT_LOCATION_EXCLUSION_MS
            )
        } else if (fallbackOptions.isFallbackAvailable(LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK)) {
            return LoadErrorHandlingPolicy.FallbackSelection(
                LoadErrorHandlingPolicy.FALLBACK_TYPE_TRACK,
                DEFAULT_TRACK_BLACKLIST_MS
            )
        }
        // Reached when the error qualifies but the player offers neither a location nor a track to
        // fall back to.
        return null
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return minimumLoadableRetryCount
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {

        Log.d("ReelsErrorHandlingPolicy"," getRetryDelayMsFor loadErrorInfo::: " + loadErrorInfo)
        Log.d("ReelsErrorHandlingPolicy"," getRetryDelayMsFor EXCEPTION ::: " + loadErrorInfo.exception)
        Log.d("ReelsErrorHandlingPolicy"," getRetryDelayMsFor MESSAGE ::: " + loadErrorInfo.exception.message)
        Log.d("ReelsErrorHandlingPolicy"," getRetryDelayMsFor TRACK TRACE ::: " + loadErrorInfo.exception.stackTrace)
        Log.d("ReelsErrorHandlingPolicy"," getRetryDelayMsFor ERROR COUNT ::: " + loadErrorInfo.errorCount)
        val exception = loadErrorInfo.exception
        // Worked delays: errorCount 1 gives 0 ms, 2 gives 1000, 4 gives 3000, and 6 or more is
        // capped at 5000. Parser errors, missing files, blocked cleartext traffic, unexpected
        // loader errors and position-out-of-range reads skip this branch.
        return if (exception !is ParserException
            && exception !is FileNotFoundException
            && exception !is HttpDataSource.CleartextNotPermittedException
            && exception !is Loader.UnexpectedLoaderException
            && !DataSourceException.isCausedByPositionOutOfRange(exception)
        ) {
            ((loadErrorInfo.errorCount - 1) * 1000).coerceAtMost(
                5000
            ).toLong()
        } else {
            // C.TIME_UNSET means do not retry; with a minimum retry count of zero, the error then
            // goes straight to the player.
            C.TIME_UNSET
        }
    }

    private fun isEligibleForFallback(
        exception: IOException
    ): Boolean {
        Log.d("ReelsErrorHandlingPolicy"," :::: isEligibleForFallback")
        // Only HTTP status errors can qualify. For example, 404 returns true, while 401 or 502
        // returns false.
        if (exception is HttpDataSource.InvalidResponseCodeException) {
            Log.d("ReelsErrorHandlingPolicy","IS InvalidResponseCodeException :: ResponseCode :: " + exception.responseCode)
            val responseCode: Int = exception.responseCode

            return ((responseCode == 403) ||
                    (responseCode == 404) ||
                    (responseCode == 410) ||
                    (responseCode == 416) ||
                    (responseCode == 500) ||
                    (responseCode == 503))
        }
        Log.d("ReelsErrorHandlingPolicy"," IS NOT InvalidResponseCodeException")
        return false
    }
}
