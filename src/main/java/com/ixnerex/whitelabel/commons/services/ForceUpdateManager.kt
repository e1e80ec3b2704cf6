/*
 * Decides whether to show a blocking forced-update dialog or a dismissible suggested-update
 * dialog, based on a remote config and the installed version code. Activities call
 * verifyAppUpdates when they resume, which removes a stale dialog, applies a time gate, and then
 * shows at most one kind of dialog. onActivityStop records the stop time that this gate reads. All
 * state lives in this singleton for the life of the process, so flags and the remembered config
 * carry across activities; showForceUpdateIfAlreadyActivated uses that config to put the forced
 * dialog back on a new activity.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.config.update.RemoteForceUpdateConfig
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.dialogs.DespegarDialog
import com.ixnerex.whitelabel.commons.utils.AndroidUtils

object ForceUpdateManager {

    /**
     * Reassigned every time a forced check runs; while true it stops the suggested dialog from
     * being shown on the same pass.
     */
    private var forceUpdateShowed = false
    /**
     * Non-null only while a forced dialog applies; read by showForceUpdateIfAlreadyActivated and
     * cleared when the dialog is removed.
     */
    private var currentForceUpdateDialogConfig: RemoteForceUpdateConfig? = null
    /**
     * Once true it is never reset here, so the suggested dialog appears at most once per process.
     */
    private var suggestedUpdateShowed = false
    private const val FORCE_UPDATE_DIALOG_TAG = "forceUpdateDialog"
    /**
     * Taken from elapsedRealtime, a clock that never goes backwards, so a change to the wall clock
     * cannot shift the gate.
     */
    private var lastOnStopTimeMillis: Long = 0
    /**
     * Lets the first call in a process skip the time gate, since no stop time has been recorded
     * yet.
     */
    private var isAppStart: Boolean = true

    fun verifyAppUpdates(activity: AbstractActivity, shouldCheckForceUpdate: Boolean, shouldCheckSuggestedUpdate: Boolean, forceUpdateConfig: RemoteForceUpdateConfig?) {
        if (forceUpdateConfig == null) {
            removePreviousDialog(activity)
        } else {
            // A config whose forced version no longer matches the app clears any forced dialog
            // left over from an earlier check.
            if (!forceUpdateConfig.forceVersionMatches(AndroidUtils.appVersionCode))
                removePreviousDialog(activity)

            // Example: stopped at 10000 ms with millisBeforeCheck 5000; a call at 14000 ms shows
            // nothing, while a call at 15000 ms runs the checks.
            if (isAppStart || lastOnStopTimeMillis + forceUpdateConfig.millisBeforeCheck <= SystemClock.elapsedRealtime()) {
                showUpdateIfNeeded(shouldCheckForceUpdate, activity, shouldCheckSuggestedUpdate, forceUpdateConfig)
            }
        }
        // Cleared on every call, even when the config is null, so only the first verification
        // counts as app start.
        isAppStart = false
    }

    private fun removePreviousDialog(activity: AbstractActivity) {
        currentForceUpdateDialogConfig = null
        // Builds a dialog only to reach the one already shown under the shared tag, so that
        // remove() can take it down.
        val dialog = DespegarDialog.Builder(activity).setDespegarDialogTag(FORCE_UPDATE_DIALOG_TAG).build()
        dialog.remove()
        forceUpdateShowed = false
    }

    private fun showUpdateIfNeeded(checkForceUpdate: Boolean, abstractActivity: AbstractActivity, checkSuggestedUpdate: Boolean, forceUpdateConfig: RemoteForceUpdateConfig) {
        if (checkForceUpdate) {
            // Overwritten only when forced checks are requested; otherwise the flag from the
            // previous pass still applies.
            forceUpdateShowed = showForceUpdateIfNeeded(abstractActivity, forceUpdateConfig)
        }
        if (checkSuggestedUpdate && !forceUpdateShowed && !suggestedUpdateShowed) {
            suggestedUpdateShowed = showSuggestedUpdateIfNeeded(abstractActivity, forceUpdateConfig)
        }
    }

    private fun showForceUpdateIfNeeded(abstractActivity: AbstractActivity, forceUpdateConfig: RemoteForceUpdateConfig): Boolean {
        if (forceUpdateConfig.forceVersionMatches(AndroidUtils.appVersionCode)) {
            val forceDialog = DespegarDialog.Builder(abstractActivity)
                    .setImageResource(R.drawable.ic_update_warning)
                    .setTitle(abstractActivity.getString(R.string.force_update_title))
                    .setMessage(getForceUpdateMessage(abstractActivity, forceUpdateConfig))
                    .setCancelable(false)
                    .setPositiveBtnText(abstractActivity.getString(R.string.btnActualizar))
                    .setPositiveBtnAction {
                        openUrl(abstractActivity, Uri.parse(getAppURL(forceUpdateConfig)))
                    }
                    .setDespegarDialogTag(FORCE_UPDATE_DIALOG_TAG)
                    .build()

            // Removing before showing keeps only one dialog under this tag, so repeated checks do
            // not stack copies.
            forceDialog.remove()
            forceDialog.show()

            // Remembered so the same dialog can be rebuilt on later activities through
            // showForceUpdateIfAlreadyActivated.
            currentForceUpdateDialogConfig = forceUpdateConfig
            trackAppUpdateShow(type = "Forced", forceUpdateConfig)
            return true
        }
        return false
    }

    private fun showSuggestedUpdateIfNeeded(abstractActivity: AbstractActivity, forceUpdateConfig: RemoteForceUpdateConfig): Boolean {
        if (forceUpdateConfig.suggestedVersionMatches(AndroidUtils.appVersionCode)) {

            // Unlike the forced dialog, this one can be cancelled and has an ignore button, and it
            // removes nothing before showing.
            DespegarDialog.Builder(abstractActivity)
                    .setImageResource(R.drawable.ic_update_warning)
                    .setTitle(abstractActivity.getString(R.string.suggested_update_title))
                    .setMessage(getSuggestedUpdateMessage(abstractActivity, forceUpdateConfig))
                    .setCancelable(true)
                    .setPositiveBtnText(abstractActivity.getString(R.string.btnActualizar))
                    .setCancelBtnText(abstractActivity.getString(R.string.btnIgnorar))
                    .setPositiveBtnAction {
                        openUrl(abstractActivity, Uri.parse(getAppURL(forceUpdateConfig)))
                    }
                    .setDespegarDialogTag(FORCE_UPDATE_DIALOG_TAG)
                    .build()
                    .show()

            trackAppUpdateShow(type = "Suggested", forceUpdateConfig)
            return true
        }
        return false
    }

    private fun trackAppUpdateShow(type: String, config: RemoteForceUpdateConfig) {
        // LinkedHashMap keeps the keys in insertion order; the two version keys are left out when
        // their values are null.
        val dataMap: MutableMap<String, String> = LinkedHashMap<String, String>().apply {
            this["type"] = type
            config.forcedUpdateVersion?.let {
                this["force_update_version"] = it.toString()
            }
            config.suggestedUpdateVersion?.let {
                this["suggested_update_version"] = it.toString()
            }
            this["app_link"] = getAppURL(config)
            // Uses the application context because no activity is passed in, and the same text
            // fallbacks as the dialogs apply.
            this["force_update_text"] = getForceUpdateMessage(AbstractApplication.instance.applicationContext, config)
            this["suggested_update_text"] = getSuggestedUpdateMessage(AbstractApplication.instance.applicationContext, config)
            config.countryCode?.let {
                this["country_code"] = it
            } ?: run {
                // A null country code is sent as an empty value, so the key is always present.
                this["country_code"] = ""
            }
        }

        AbstractApplication.instance.applicationServices.mobileInteractionsTracker
                .track(MobileInteractionsTracker.Action.SHOW, "force-update", dataMap)
    }

    /**
     * Must be called on each activity stop, otherwise the time gate in verifyAppUpdates compares
     * against an old stop time.
     */
    fun onActivityStop() {
        lastOnStopTimeMillis = SystemClock.elapsedRealtime()
    }

    /**
     * Shows the force update dialog again if one has already been shown
     * during this process.
     */
    fun showForceUpdateIfAlreadyActivated(abstractActivity: AbstractActivity) {
        // Does nothing when no forced dialog has been recorded or after removePreviousDialog has
        // cleared it.
        currentForceUpdateDialogConfig?.let { forceUpdateConfig ->
            val forceDialog = DespegarDialog.Builder(abstractActivity)
                    .setImageResource(R.drawable.ic_update_warning)
                    .setTitle(abstractActivity.getString(R.string.force_update_title))
                    .setMessage(getForceUpdateMessage(abstractActivity, forceUpdateConfig))
                    .setCancelable(false)
                    .setPositiveBtnText(abstractActivity.getString(R.string.btnActualizar))
                    .setPositiveBtnAction {
                        openUrl(abstractActivity, Uri.parse(getAppURL(forceUpdateConfig)))
                    }
                    .setDespegarDialogTag("forceUpdateDialog")
                    .build()

            forceDialog.remove()
            forceDialog.show()
        }
    }

    /**
     * Failures are logged as warnings and never rethrown, for example when no installed app can
     * handle the URI.
     */
    internal fun openUrl(abstractActivity: AbstractActivity, uri: Uri) {
        try {
            abstractActivity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = uri
                // NEW_TASK starts the store or browser in its own task instead of on top of this
                // app's task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                    .logWarningException("Unable to open URI passed to Force Update Dialog Fragment: $uri", e)
        }
    }

    /**
     * A null or empty remote text falls back to the bundled string resource.
     */
    private fun getForceUpdateMessage(context: Context, forceUpdateConfig: RemoteForceUpdateConfig) =
            if (forceUpdateConfig.forcedUpdateText.isNullOrEmpty()) context.getString(R.string.force_update_text)
            else forceUpdateConfig.forcedUpdateText

    /**
     * Same fallback rule as the forced message, using a string resource.
     */
    private fun getSuggestedUpdateMessage(context: Context, forceUpdateConfig: RemoteForceUpdateConfig): String =
            if (forceUpdateConfig.suggestedUpdateText.isNullOrEmpty()) context.getString(R.string.force_update_text)
            else forceUpdateConfig.suggestedUpdateText

    internal fun getAppURL(forceUpdateConfig: RemoteForceUpdateConfig) =
            if (forceUpdateConfig.appLink.isNullOrEmpty())
                /**
                 * Example: with no remote link and application id com.example.app, this gives the
                 * store details page URL ending in id=com.example.app.
                 */
                DEFAULT_GOOGLE_PLAY_URL + AndroidUtils.getApplicationId()
            else
                forceUpdateConfig.appLink

    private const val DEFAULT_GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id="
}
