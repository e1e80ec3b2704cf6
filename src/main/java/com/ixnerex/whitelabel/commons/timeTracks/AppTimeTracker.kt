/*
 * Measures startup durations in seconds for each AppTimeTrackerCheckpoint, during the first load
 * only. Callers mark a checkpoint's start and stop. Stopping the last checkpoint sends all times
 * as an exception-tracker breadcrumb, flags each checkpoint at or above the limit, and ends the
 * first load, so later start and stop calls do nothing. getAccumulatedDurationMilliseconds then
 * turns the stored times into a JSON map of running totals in milliseconds.
 */
package com.ixnerex.whitelabel.commons.timeTracks

import android.os.Process
import android.os.SystemClock
import android.util.Log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.google.gson.Gson

import java.util.Date

object AppTimeTracker {

    private object Constants {
        const val trackingName = "AppTimeTracker"
        /**
         * Limit in seconds; a checkpoint whose start-to-stop interval reaches it gets its own
         * breadcrumb.
         */
        const val acceptableMaxValue = 3.0
    }

    private var isFirstLoad = true
    private var openAppTimesWereSent = false
    var javascriptEventWereSent = false

    /**
     * Keyed by checkpoint name; the values written here are always Date, and they are read back
     * with a safe cast.
     */
    private val startTimes = mutableMapOf<String, Any>()
    private val stopTimes = mutableMapOf<String, Any>()
    private val times: MutableMap<String, Double?> = mutableMapOf()
    /**
     * This is WebViewInit, since it is declared last; stopping it triggers track().
     */
    private val lastCheckpoint = AppTimeTrackerCheckpoint.values().last()

    fun setStartTime(checkpoint: AppTimeTrackerCheckpoint) {
        if (!isFirstLoad) {
            return
        }
        startTimes[checkpoint.name] = Date()
        Log.d(Constants.trackingName, "setStartTime -> checkpoint :: " + checkpoint.name + ", " + Date())
    }

    fun setStopTime(checkpoint: AppTimeTrackerCheckpoint) {
        if (!isFirstLoad) {
            return
        }
        if (checkpoint == AppTimeTrackerCheckpoint.AppStart) {
            // AppStart is first measured from process start. If a start time was also set, the
            // interval below overwrites this value.
            times[checkpoint.name] = timeSinceAppCreated()
        }
        val stopDate = Date()
        stopTimes[checkpoint.name] = stopDate
        (startTimes[checkpoint.name] as? Date)?.let {
            val time = timeInterval(it, stopDate)
            times[checkpoint.name] = time
        }
        Log.d(Constants.trackingName, "setStopTime - > checkpoint :: " + checkpoint.name + ", " + Date())
        if (checkpoint == lastCheckpoint) {
            track()
            isFirstLoad = false
        }
    }

    // The first call reports accumulated open-app times; later calls repeat zeros,
    // except WebViewInit on a first web view request, which reports its own duration.
    fun getAccumulatedDurationMilliseconds(isFirstWebViewRequest: Boolean): String {
        val result = mutableMapOf<String, Int>()
        var accumulatedDuration = 0.0
        for (checkpoint in AppTimeTrackerCheckpoint.values()) {
            // After the first call, accumulatedDuration never grows, so every checkpoint reports 0
            // except WebViewInit on a first web view request.
            if (openAppTimesWereSent && isFirstWebViewRequest) {
                if (checkpoint == AppTimeTrackerCheckpoint.WebViewInit) {
                    val duration = (times[checkpoint.name] ?: 0.0) * 1000
                    result[checkpoint.name] = duration.toInt()
                } else {
                    result[checkpoint.name] = accumulatedDuration.toInt()
                }
            } else if (openAppTimesWereSent && !isFirstWebViewRequest) {
                result[checkpoint.name] = accumulatedDuration.toInt()
            } else if (!openAppTimesWereSent) {
                // Example: AppStart 1.2 s, Splash 0.5 s, HomeInit missing and WebViewInit 0.3 s
                // give 1200, 1700, 1700 and 2000.
                accumulatedDuration += (times[checkpoint.name] ?: 0.0) * 1000
                result[checkpoint.name] = accumulatedDuration.toInt()
            }
        }
        // This is set on the first call too, so only that call ever returns accumulated times.
        openAppTimesWereSent = true
        return Gson().toJson(result)
    }

    private fun track() {
        val applicationServices = AbstractApplication.getInstance().getApplicationServices()
        applicationServices.exceptionTracker.trackBreadcrumb(
            Constants.trackingName,
            times.toMutableMap<String, Any?>().apply {
                this["selectedCountry"] =
                    AbstractApplication.getInstance().getApplicationServices()
                        .environment.countryCode
            }.toMap()
        )

        for (checkpoint in AppTimeTrackerCheckpoint.values()) {
            (startTimes[checkpoint.name] as? Date)?.let { startDate ->
                (stopTimes[checkpoint.name] as? Date)?.let { stopDate ->
                    val time = timeInterval(startDate, stopDate)
                    // A checkpoint needs both a start and a stop date to be checked. For example,
                    // AppStart with no start time is skipped, even though it has a stored
                    // duration.
                    if ((time ?: 0.0) >= Constants.acceptableMaxValue) {
                        AbstractApplication.getInstance()
                            .getApplicationServices().exceptionTracker
                            .trackBreadcrumb(Constants.trackingName, mapOf(
                                "message" to "AppTimeTracker: Checkpoint time above acceptable limits",
                                "checkpoint" to checkpoint.name,
                                "duration" to time,
                                "selectedCountry" to AbstractApplication.getInstance()
                                    .getApplicationServices().environment.countryCode
                            ))
                    }
                }
            }
        }
    }

    /**
     * Converts milliseconds to seconds; for example, dates 1500 ms apart give 1.5.
     */
    private fun timeInterval(startDate: Date, stopDate: Date): Double? = (stopDate.time - startDate.time) / 1000.0
    /**
     * Seconds of uptime elapsed since this process started.
     */
    private fun timeSinceAppCreated(): Double = (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) / 1000.0
}
