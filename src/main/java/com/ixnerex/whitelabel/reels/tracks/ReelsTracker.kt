/*
 * Turns each reels tracking callback into one analytics event of category reels, sent through the
 * application's mobile interactions tracker. Every callback writes a debug log line, then calls
 * logEvent with an action and optional fields. logEvent keeps only the non-null fields, as strings
 * in a map. Most events also record whether Wi-Fi is available at the moment of the call.
 */
package com.ixnerex.whitelabel.reels.tracks

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker.Action
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl
import java.util.concurrent.TimeUnit

internal object ReelsTracker : ReelsModuleTracker {

    /**
     * Category shared by every event sent from this object.
     */
    private const val CATEGORY = "reels"
    private const val SELECTED_ID = "selected_id"
    private const val DURATION = "duration"
    private const val CURRENT_TIME = "currentTime"
    private const val URL = "url"
    private const val IS_WIFI = "is_wifi"

    /**
     * Resolved once, when the object is first accessed, so AbstractApplication.instance must
     * already be set by then.
     */
    private val mobileInteractionsTracker = AbstractApplication.instance.applicationServices.mobileInteractionsTracker
    private val connectionCheck: ConnectionCheck = ConnectionCheckImpl

    override fun screenOnStartActivity(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "screenOnStartActivity :: ${reelsDto.id}")
        logEvent(Action.SHOW_SCREEN, selectedId = reelsDto.id, isConnectedToWifi = isConnectedToWifi())
    }

    override fun onScreenVideoShown(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "onScreenVideoShown :: ${reelsDto.id}")
        logEvent(Action.SHOW, selectedId = reelsDto.id, isConnectedToWifi = isConnectedToWifi())
    }

    override fun onPlayingVideo(reelsDto: ReelsDto, duration: Long?, currentTime: Long?) {
        Log.d("ReelsTracker", "onPlayingVideo :: ${reelsDto.id}")
        // Unlike the other callbacks, play events send no is_wifi field.
        logEvent(Action.PLAY, selectedId = reelsDto.id, duration = duration, currentTime = currentTime)
    }

    override fun onStopVideo(reelsDto: ReelsDto, duration: Long?, currentTime: Long?) {
        Log.d("ReelsTracker", "onStopVideo :: ${reelsDto.id}")
        logEvent(Action.STOP, selectedId = reelsDto.id, duration = duration, currentTime = currentTime, isConnectedToWifi = isConnectedToWifi())
    }

    override fun onVideoFinished(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "onVideoFinished :: ${reelsDto.id}")
        logEvent(Action.FINISHED, selectedId = reelsDto.id, isConnectedToWifi = isConnectedToWifi())
    }

    override fun markAsLiked(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "markAsLiked :: ${reelsDto.id}")
        logEvent(Action.FAVORITE, selectedId = reelsDto.id, isConnectedToWifi = isConnectedToWifi())
    }

    override fun onCtaPressed(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "onCtaPressed :: ${reelsDto.id}")
        // The id is passed positionally as selectedId, and url is added only when the reel has a
        // ctaLink.
        logEvent(Action.CLICK, reelsDto.id, isConnectedToWifi = isConnectedToWifi(), url = reelsDto.ctaLink)
    }

    override fun screenOnBackPressed(reelsDto: ReelsDto) {
        Log.d("ReelsTracker", "screenOnBackPressed :: ${reelsDto.id}")
        logEvent(Action.DISMISS_SCREEN, selectedId = reelsDto.id, isConnectedToWifi = isConnectedToWifi())
    }

    /**
     * Checked afresh for each event, using the application context.
     */
    private fun isConnectedToWifi() = connectionCheck.isWifiAvailable(AbstractApplication.instance.applicationContext)

    /**
     * Each null argument is left out of the map, so the tracker receives only the keys that apply
     * to the event.
     */
    private fun logEvent(
        action: Action,
        selectedId: String? = null,
        duration: Long? = null,
        currentTime: Long? = null,
        url: String? = null,
        isConnectedToWifi: Boolean? = null
    ) {
        val data = mutableMapOf<String, String>()
        selectedId?.let { data[SELECTED_ID] = it }
        // Milliseconds are truncated to whole seconds before the conversion to Double, so 15750 ms
        // becomes 15 and is sent as the string 15.0.
        duration?.let { data[DURATION] = TimeUnit.MILLISECONDS.toSeconds(it).toDouble().toString() }
        currentTime?.let { data[CURRENT_TIME] = TimeUnit.MILLISECONDS.toSeconds(it).toDouble().toString() }
        url?.let { data[URL] = it }
        // Booleans are sent as the strings true or false.
        isConnectedToWifi?.let { data[IS_WIFI] = it.toString() }
        Log.d("ReelsTracker", "logEvent :: Action :: $action \n Category :: $CATEGORY, \n Data :: $data ")
        mobileInteractionsTracker.track(action, CATEGORY, data)
    }

}
