/*
 * Decides, each time reloadData runs, whether the trip-mode entry should be offered, and keeps
 * that answer in companion flags shared by every instance. reloadData checks login and the feature
 * switch, then reads the stored trip model and compares today with its timeline. An ended trip
 * wipes stored data and flight notifications, and a trip not yet started hides the entry. An
 * active trip publishes availability, starts image, voucher and product preloads, and hands
 * TripModeLaunchResolver an entry with navigation actions appended. Every availability change is
 * also published on the event bus as a "TRIP_MODE" event.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGenerator
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepository
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.services.provider.validation.UserInTripValidator
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.ixnerex.whitelabel.uicommon.domain.TripModeLaunchResolver

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TripModeEntryManager(
    private val context: Context,
    private val tripModeRepository: TripModeRepository,
    private val flightScheduleRepository: FlightScheduleRepository,
    private val tripModeConfig: TripModeConfig = TripModeConfigImpl(),
    private val tripModeLinkGenerator: TripModeLinkGenerator = TripModeLinkGeneratorImpl(),
    private val eventBus: EventBus = AbstractApplication.instance.applicationServices.eventBus,
) : TripModeManager {

    /**
     * The checks run in a coroutine launched on externalScope, so this suspend function returns
     * once that coroutine is launched, not when the checks finish.
     */
    override suspend fun reloadData(externalScope: CoroutineScope) {
        externalScope.launch {
            TripModeTraceTracker.trackUserConditionBeforeTripModeFlow()
            if (!tripModeConfig.isUserLoggedIn() || !tripModeConfig.isEnabledTripModeFeature()) {
                // A logged-out user or a disabled feature clears everything, with no trip id
                // passed to the notification wipe.
                wipeData(externalScope)
                TripModeTraceTracker.trackWipeDataUserIsNotEnableForThisFeature()
                return@launch
            }
            Log.d("TRIP_MODE", "RequestWorker :: User is enable to generate a request")

            // With no stored model nothing changes: isAvailable keeps its previous value and no
            // event is published.
            val tripModeData = tripModeRepository.getTripModeModel() ?: return@launch
            val today = Date()
            val hasTripStarted = UserInTripValidator.hasTripStarted(today, tripModeData.timeline)
            // The ended check is tested first, so a timeline that counts as both started and ended
            // is wiped rather than shown.
            val isTripEnded = UserInTripValidator.isTripEnded(today, tripModeData.timeline, tripModeConfig.getEndDatePlusDays())
            if (isTripEnded) {
                wipeData(externalScope, tripModeData.tripId)
                return@launch
            } else if (!isTripEnded && !hasTripStarted) {
                isAvailable = false
                publishTripModeState(false)
                TripModeTraceTracker.trackHideEntryButton(today.toString(), hasTripStarted, isTripEnded)
                return@launch
            }

            TripModeTraceTracker.trackUserAbTestingBranch(tripModeData.products)
            isAvailable = true
            publishTripModeState(true)
            // The preloads below are launched on the same scope and are not awaited before the
            // entry update at the end.
            TripModeImagePreloader.preloadTripModeImages(tripModeData, externalScope)
            // A null list skips voucher handling entirely, and only an empty list is traced as
            // having no vouchers.
            tripModeData.contentPrefetch?.let {
                if (it.isNotEmpty()) {
                    TripModeVouchersTracker.logPrefetchVouchers(it)
                    TripModeVouchersPreloader.preloadTripModeVouchers(it, externalScope)
                } else {
                    TripModeTraceTracker.trackNoVouchersForDownload()
                }
            }

            tripModeData.tripId?.let {
                TripProductsInfoPreloader.preloadTripProductsInfo(context, it, externalScope)
            }

            // If the model yields no entry, addTripModeNavigation returns null and that null is
            // still passed to updateEntryButton.
            val immutableTripModeTopEntry = tripModeData.replacePlaceHolders(null)?.entry
            val tripModeTopEntry = addTripModeNavigation(immutableTripModeTopEntry)
            TripModeLaunchResolver.updateEntryButton(tripModeTopEntry, externalScope)
        }
    }

    override fun tripModeIsAvailable(): Boolean {
        return isAvailable
    }

    override fun canTripModeBeShown(): Boolean {
        // An available trip mode reports as not showable while setShowingTripMode(true) is in
        // effect.
        return isAvailable && !isShowingTripMode
    }

    override fun setShowingTripMode(isShowing: Boolean) {
        isShowingTripMode = isShowing
    }

    /**
     * Builds new lists from the entry's existing actions, appends one "navigate" action with the
     * trip-mode link to each, and copies the entry. The input's lists are not modified. For
     * example, two tap actions and no auto actions become three tap actions and one auto action.
     */
    private fun addTripModeNavigation(immutableTripModeTopEntry: HomeTopEntryModel?): HomeTopEntryModel? {
        return if (immutableTripModeTopEntry == null) {
            null
        } else {
            val tapActions = mutableListOf<Action>()
            immutableTripModeTopEntry.tapActions?.let {
                tapActions.addAll(it)
            }
            tapActions.add(Action("navigate", tripModeLinkGenerator.getLinkTripMode()))

            val autoActions = mutableListOf<Action>()
            immutableTripModeTopEntry.autoActions?.let {
                autoActions.addAll(it)
            }
            autoActions.add(Action("navigate", tripModeLinkGenerator.getLinkTripMode()))

            immutableTripModeTopEntry.copy(
                tapActions = tapActions,
                autoActions = autoActions
            )
        }
    }

    /**
     * Runs in its own coroutine, so callers that return right after calling it do not wait for the
     * deletion. Availability is cleared and published before the repository deletes, and
     * isShowingTripMode is reset last.
     */
    private fun wipeData(externalScope: CoroutineScope, tripId: String? = null) {
        externalScope.launch {
            isAvailable = false
            publishTripModeState(false)
            tripModeRepository.deleteTripModeData()
            flightScheduleRepository.wipeAllFlightNotifications(tripId, false)
            isShowingTripMode = false
        }
    }

    private fun publishTripModeState(isAvailable: Boolean) {
        eventBus.publish(Event("GENERAL", eventName = "TRIP_MODE", data = mapOf(KEY_IS_AVAILABLE to isAvailable)))
    }

    companion object {
        /**
         * Kept in the companion, so these flags are shared by all instances and outlive any one
         * TripModeEntryManager. They are written from coroutines on whichever scope callers pass.
         */
        private var isAvailable = false
        private var isShowingTripMode = false

        private const val KEY_IS_AVAILABLE  = "isAvailable"
    }
}
