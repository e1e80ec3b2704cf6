/*
 * Shows a bottom sheet whose content is one screen picked by name from a screen list that reaches
 * the fragment as a JSON argument. newInstance serializes the list. innerInitView parses it back,
 * finds the screen named by the reference, renders its sections through the adapter and runs its
 * actions. API results come back through resolvers registered on ApiCallCommand and reach
 * handlerResponseApiCommand, which either swaps in the returned screen or traces the failure and
 * dismisses. commandInvoker dispatches through commandManager, which gains the bottom-sheet
 * factory only after a screen is found.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.actions.apicall.ApiCallCommandFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.ApiCallResponseCityResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.ApiCallResponseFlightStatusResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.commandManager.TripModeCommandManager
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBottomSheetBinding
import com.google.gson.reflect.TypeToken

class TripModeBottomSheet : BaseWlBottomSheet<DespegarBottomSheetBinding>() {

    private var viewReferenceName: String? = null
    private var despegarViewContext: List<DespegarScreen>? = null
    private var contentView: DespegarScreen? = null

    /**
     * The API call factory is added when the manager is created, and the bottom-sheet factory is
     * appended later in innerInitView.
     */
    private val commandManager: TripModeCommandManager by lazy {
        TripModeCommandManager(requireContext()).apply {
            addCommandFactory(ApiCallCommandFactory(lifecycleScope))
        }
    }

    /**
     * The resolvers are added to ApiCallCommand itself rather than to this fragment, each time a
     * new sheet first reads commandInvoker.
     */
    private val commandInvoker: CommandInvoker by lazy {
        with(ApiCallCommand) {
            addApiCallResponseResolver(ApiCallResponseCityResolver({ handlerResponseApiCommand(it) }))
            addApiCallResponseResolver(ApiCallResponseFlightStatusResolver({ handlerResponseApiCommand(it) }))
        }
        CommandInvoker(commandManager)
    }

    companion object {

        /**
         * Suffix added to the current screen name to find its error screen, so "home" looks up
         * "home-ERROR".
         */
        private const val ERROR = "-ERROR"

        private const val DATA_KEY = "view_reference"
        private const val SCREEN_LIST = "screen_list"

        fun newInstance(viewReference: String, contextScreenList: List<DespegarScreen>): TripModeBottomSheet {
            val tripModeBottomSheet = TripModeBottomSheet()
            // The list travels as a JSON string under SCREEN_LIST and is parsed back with a
            // TypeToken in innerInitView.
            val screenListString = GsonParser.gson.toJson(contextScreenList)
            val data = Bundle()
            data.putString(DATA_KEY, viewReference)
            data.putString(SCREEN_LIST, screenListString)
            tripModeBottomSheet.arguments = data
            return tripModeBottomSheet
        }
    }

    /**
     * The getter inflates a new binding every time it is read.
     */
    override val viewBinding: DespegarBottomSheetBinding
        get() = DespegarBottomSheetBinding.inflate(layoutInflater)

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.getString(SCREEN_LIST)?.let {
            val itemType = object : TypeToken<List<DespegarScreen?>?>() {
            }.type
            despegarViewContext = GsonParser.gson.fromJson(it, itemType)
        }
        // If the arguments lack the list or no name matches, contentView stays null, and the sheet
        // is traced and dismissed below.
        contentView = despegarViewContext?.firstOrNull { it.name == viewReferenceName }
        // The bottom-sheet factory is added only here, so this screen's actions can open nested
        // sheets from the same list.
        contentView?.also { screen ->
            commandManager.addCommandFactory(TripModeBottomSheetCommandFactory(requireActivity(), despegarViewContext))
            screen.sections?.let { listOfSections ->
                binding.sectionsContainer.adapter = DespegarSectionAdapter(listOfSections.toMutableList(), commandInvoker)
            }
            // Actions run after the adapter is set, so an API response handled later replaces this
            // first adapter.
            commandInvoker.execute(screen.actions)
        } ?: kotlin.run {
            TripModeTraceTracker.nullScreenShow(viewReferenceName)
            dismiss()
        }
    }

    /**
     * Called back by both resolvers. NearCity carries a screen, and FlightStatus carries a screen
     * plus a fallback URI.
     */
    private fun handlerResponseApiCommand(response: ApiResponseContent) {
        when (response) {
            is ApiTripModeResponse.NearCity -> updateSection(response.data)
            is ApiTripModeResponse.FlightStatus -> updateSectionFlightStatus(response)
            else -> Log.logWarningException("handlerResponseApiCommand :: response not recognized")
        }
    }

    private fun updateSection(response: DespegarScreen?) {
        // Without data, fall back to the screen named after the current one with the error suffix
        (response ?: despegarViewContext?.firstOrNull { it.name == contentView?.name + ERROR })?.also { screen ->
            screen.sections?.let { listOfSections ->
                binding.sectionsContainer.adapter = DespegarSectionAdapter(listOfSections.toMutableList(), commandInvoker)
            }
            commandInvoker.execute(screen.actions)
        } ?: run {
            // The trace records the name of the error screen that could not be found.
            TripModeTraceTracker.nullScreenShow(contentView?.name + ERROR)
            dismiss()
        }
    }

    /**
     * Unlike updateSection, there is no error screen here. Missing data leads to opening
     * fallbackUri through the app navigator when it yields an intent.
     */
    private fun updateSectionFlightStatus(response: ApiTripModeResponse.FlightStatus?) {
        response?.data?.also { screen ->
            screen.sections?.let { listOfSections ->
                binding.sectionsContainer.adapter = DespegarSectionAdapter(listOfSections.toMutableList(), commandInvoker)
            }
            commandInvoker.execute(screen.actions)
        } ?: run {
            TripModeTraceTracker.flightStatusDataIsnull()
            response?.fallbackUri?.also {
                AbstractApplication.getInstance().applicationServices.navigator.getIntent(
                    requireContext(), it)?.let { intent -> startActivity(intent) }
            }
            // Dismissal happens whether or not an intent was started.
            dismiss()
        }
    }
}
