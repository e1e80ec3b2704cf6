/*
 * Shows a bottom sheet that renders one named screen from a list of screens. newInstance
 * serializes the screen list to JSON with Gson and stores it in the fragment arguments together
 * with the screen name. innerInitView later parses them back and finds the first screen whose name
 * matches. It then feeds that screen's sections to a DespegarSectionAdapter and runs its actions
 * through a CommandInvoker, which is backed by a command manager whose dismiss callback closes
 * this sheet.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.os.Bundle
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.commandManager.HomeBottomSheetCommandManager
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheetDismiss
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBottomSheetBinding
import com.google.gson.reflect.TypeToken

internal class HomeNavigationBottomSheet : BaseWlBottomSheet<DespegarBottomSheetBinding>() {

    /**
     * This is built on first use inside innerInitView, when requireContext() has a context to
     * return. dismissAllowingStateLoss lets the callback close the sheet even after state has been
     * saved, where a plain dismiss would throw.
     */
    private val commandManager: HomeBottomSheetCommandManager by lazy {
        HomeBottomSheetCommandManager(requireContext(), object : HomeNavigationProductsBottomSheetDismiss {
            override fun onDismiss() {
                dismissAllowingStateLoss()
            }
        })
    }
    private val commandInvoker : CommandInvoker by lazy {
        CommandInvoker(commandManager)
    }

    private var contentView: DespegarScreen? = null
    private var despegarViewContext: List<DespegarScreen>? = null
    private var viewReferenceName: String? = null

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.getString(SCREEN_LIST)?.let {
            // A TypeToken is needed because the list's element type is erased at runtime.
            val listType = object : TypeToken<List<DespegarScreen>>() {}.type
            despegarViewContext = GsonParser.gson.fromJson<List<DespegarScreen>>(it, listType)
        }

        // If the arguments are missing or no screen name matches, contentView stays null, so no
        // adapter is set and no actions run.
        contentView = despegarViewContext?.firstOrNull { it.name == viewReferenceName }
        contentView?.let {
            it.sections?.let { sections ->
                binding.sectionsContainer.adapter = DespegarSectionAdapter(sections.toMutableList(), commandInvoker)
            }
            commandInvoker.execute(it.actions)
        }
    }

    /**
     * Each read of this getter inflates a new binding.
     */
    override val viewBinding: DespegarBottomSheetBinding get() = DespegarBottomSheetBinding.inflate(layoutInflater)

    companion object {
        private const val DATA_KEY = "view_reference"
        private const val SCREEN_LIST = "screen_list"

        fun newInstance(viewReference: String, contextScreenList: List<DespegarScreen>): HomeNavigationBottomSheet {
            val bottomSheet = HomeNavigationBottomSheet()
            val screenListString = GsonParser.gson.toJson(contextScreenList)
            val bundle = Bundle().apply {
                putString(DATA_KEY, viewReference)
                putString(SCREEN_LIST, screenListString)
            }
            bottomSheet.arguments = bundle
            return bottomSheet
        }
    }
}
