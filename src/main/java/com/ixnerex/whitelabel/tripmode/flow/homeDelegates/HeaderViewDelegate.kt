/*
 * Fills the collapsing header of the trip-mode home from model.header: a background image with a
 * tracking tap, titles, a close button, main actions, message and flight-status sections, and the
 * voucher status block. It also sets up the toolbar through CollapseToolbarController, which hides
 * the toolbar and whitens the status bar until the app bar is fully collapsed. When header is
 * null, nothing is changed.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.collapseToolbar.CollapseToolbarController
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.adapters.FlightStatusHeaderAdapter
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.adapters.MessageHeaderAdapter
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarMainActionAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom.MainActionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration.SectionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

internal class HeaderViewDelegate(
    private val binding: FragmentTripModeBinding,
    private val collapseToolbarController: CollapseToolbarController,
    private val activity: FragmentActivity,
    private val invoker: CommandInvoker
) : TripModeViewDelegate {

    /**
     * Tapping the header background always executes this same tracking action, built from the LINK
     * constant below; it carries no data from the DTO.
     */
    private val imageAction = Action("track", LINK)
    private var closeActions: List<Action>? = null
    override fun inflate(model: TmHomeDto) {
        model.header?.let { dto ->
            binding.header.backgroundImage.loadImage(dto.imgBackground)

            binding.header.background.setOnClickListener {
                invoker.execute(imageAction)
            }

            binding.header.description.text = dto.title
            binding.header.cityName.text = dto.cityName

            // Only the first button is read; an empty button list yields null.
            closeActions = dto.buttons?.firstOrNull()?.actions
            // The label comes from the first button only, and tapping it goes back through the
            // activity.
            binding.header.closeButtom.visibility = View.VISIBLE
            binding.header.closeButtom.setText(dto.buttons?.firstOrNull()?.text)
            binding.header.closeButtom.setOnClickListener {
                activity.onBackPressed()
            }

            dto.mainActions?.let { mainActions ->
                binding.mainActionContainer.run {
                    // The spacing decoration is sized by mainActions.size at the first inflate
                    // only; later inflates keep it while a new adapter replaces the old one.
                    if(itemDecorationCount == 0) addItemDecoration(MainActionSpacesItemDecoration(mainActions.size))
                    adapter = DespegarMainActionAdapter(activity, mainActions, invoker)
                }
            }

            // The message section comes first, then flight status; either is skipped when its DTO
            // is null or its helper returns null.
            val headerList = arrayListOf<DespegarSection>()
            dto.message?.let { messageHeader ->
                MessageHeaderAdapter.getSectionMessage(messageHeader)?.let { headerList.add(it) }
            }
            dto.flightStatus?.let { flightStatus ->
                FlightStatusHeaderAdapter.getSectionFlightStatus(flightStatus)?.let { headerList.add(it) }
            }
            binding.sectionsHeaderContainer.run {
                if(itemDecorationCount == 0){
                    addItemDecoration(SectionSpacesItemDecoration())
                }
                // With neither section present the container is hidden, though an empty adapter is
                // still attached.
                visibility = if (headerList.isNotEmpty()) View.VISIBLE else View.GONE
                adapter = DespegarSectionAdapter(headerList, invoker)
            }

            configureCollapseToolbar(dto.navTitle)

            binding.voucherDetail.statusVoucherTitle.text = dto.statusVoucherTitle
            binding.voucherDetail.statusVoucherUpdate.text = dto.statusVoucherUpdate

            // A driver model shows the driver view, styled by DriverType.fromType; without one,
            // the whole voucher detail container is hidden, titles included.
            dto.statusVoucherDriverModel?.let { driverModel ->
                binding.voucherDetail.statusVoucherDriver.run {
                    setIconUrl(driverModel.img)
                    setText(driverModel.text)
                    setStyle(DriverType.fromType(driverModel.type))
                    visibility = View.VISIBLE
                }
            } ?: run { binding.voucherDetailContainer.visibility = View.GONE }


        }
    }

    /**
     * Hooks swipeToRefresh to app-bar offset changes and sets the collapsed title and back icon.
     * It then passes appBar, collapsingToolbar and toolBarLayout to the controller, which makes
     * the toolbar the support action bar when the activity is an AppCompatActivity.
     */
    private fun configureCollapseToolbar(title: String?) {
        val appBar = binding.appBarLayout
        appBar.addOnOffsetChangedListener(binding.swipeToRefresh)

        val toolbar = binding.toolBarLayout
        val collapseToolbar = binding.collapsingToolbar
        binding.toolbarTitle.text = title

        binding.toolBarIcon.setOnClickListener {
            activity.onBackPressed()
        }
        collapseToolbarController.configureCollapseToolbar(appBar, collapseToolbar, toolbar)
    }

    companion object {
        private const val LINK = "https://track?category=tripMode&action=click&id=header_image"
    }
}
