/*
 * Bottom sheet that renders one named screen from a screen list. newInstance stores the screen
 * name and the whole list, serialized to JSON by Gson, in the fragment arguments; innerInitView
 * reads them back, picks the matching screen, shows its sections and runs its actions. A
 * bottomsheet command factory is registered with the same list, so actions inside the sheet can
 * open further sheets.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.bottomsheet

import android.os.Bundle
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBottomSheetBinding
import com.google.gson.reflect.TypeToken

class DespegarBottomSheet : BaseWlBottomSheet<DespegarBottomSheetBinding>() {

    private var viewReferenceName: String? = null
    private var contentView: DespegarScreen? = null
    private var despegarViewContext: List<DespegarScreen>? = null

    /**
     * Lazy because requireContext only succeeds once the fragment is attached; it is first touched
     * in innerInitView.
     */
    private val commandManager: BaseCommandManager by lazy {
        BaseCommandManager(requireContext())
    }

    private val commandInvoker: CommandInvoker by lazy {
        CommandInvoker(commandManager)
    }

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.getString(SCREEN_LIST)?.let { screenList ->
            val type = object : TypeToken<List<DespegarScreen>>() {}.type
            despegarViewContext = GsonParser.gson.fromJson<List<DespegarScreen>>(screenList, type)
        }
        // If the list is missing or no screen has the given name, contentView stays null: no
        // adapter is set and no actions run.
        contentView = despegarViewContext?.firstOrNull { it.name == viewReferenceName }
        contentView?.let { screen ->
            commandManager.addCommandFactory(BottomSheetCommandFactory(requireActivity(), despegarViewContext))
            screen.sections?.let {
                binding.sectionsContainer.adapter = DespegarSectionAdapter(
                    it.toMutableList(),
                    commandInvoker
                )
            }
            commandInvoker.execute(screen.actions)
        }
    }

    override val viewBinding: DespegarBottomSheetBinding
        get() = DespegarBottomSheetBinding.inflate(layoutInflater)

    companion object {
        private const val DATA_KEY = "view_reference"
        private const val SCREEN_LIST = "screen_list"
        fun newInstance(viewReference: String, contextScreenList: List<DespegarScreen>): DespegarBottomSheet {
            val fragment = DespegarBottomSheet()
            val contextScreenListString = GsonParser.gson.toJson(contextScreenList)
            Bundle().apply {
                putString(DATA_KEY, viewReference)
                putString(SCREEN_LIST, contextScreenListString)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
