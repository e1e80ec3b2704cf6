/*
 * Renders the body of the trip-mode home by binding model.homeView's sections to one section
 * adapter on sectionsContainer and then executing the view's actions. The same adapter is later
 * changed in place by handlerResponseApiCommand, which inflate registers with ApiCallCommand as a
 * reels response resolver. Those responses replace or remove single sections without rebuilding
 * the list.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import android.graphics.Color
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.ApiCallResponseReelsResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration.SectionSpacesItemDecoration

internal class BodyViewDelegate(private val binding: FragmentTripModeBinding, private val commandInvoker: CommandInvoker) : TripModeViewDelegate{

    /**
     * Lazy and kept for the delegate's lifetime, so repeated inflate calls and later API responses
     * all use the adapter attached to the list.
     */
    private val sectionsAdapter by lazy { DespegarSectionAdapter(arrayListOf(), commandInvoker) }

    override fun inflate(model: TmHomeDto) {
        ApiCallCommand.addApiCallResponseResolver(ApiCallResponseReelsResolver(::handlerResponseApiCommand))
        model.homeView?.let { dto ->
            dto.sections?.let { sections ->
                binding.sectionsContainer.run {
                    // The check adds the decoration only once; without it, each inflate would
                    // stack another spacing decoration.
                    if(itemDecorationCount == 0){
                        addItemDecoration(SectionSpacesItemDecoration())
                    }
                    sectionsAdapter.changeDataSet(sections)
                    adapter = sectionsAdapter
                    binding.sectionsContainer.setBackgroundColor(Color.TRANSPARENT)
                }

            }
            commandInvoker.execute(dto.actions)
        }
    }

    /**
     * Handles only Reels responses. With non-null data and containers, the section named
     * sectionName gets those containers and data.actions; if either is null, that section is
     * deleted.
     */
    private fun handlerResponseApiCommand(apiResponse: ApiResponseContent){
        when(apiResponse){
            is ApiTripModeResponse.Reels -> apiResponse.data?.let { data ->
                data.containers?.let { containers ->
                    sectionsAdapter.replaceContainerSection(containers, data.actions, apiResponse.sectionName)
                } ?: run { sectionsAdapter.deleteSection(apiResponse.sectionName) }
            } ?: run { sectionsAdapter.deleteSection(apiResponse.sectionName) }
        }
    }
}
