/*
 * Shows an account screen that is driven by the state flow of a view model shared with the
 * activity. onCreateView inflates the binding, gets the view model and starts collecting states.
 * onViewCreated then asks the view model to refresh. Each emitted state goes to one loader: the
 * account model fills the top bar, header actions and section list, the user session switches
 * between the logged-in and logged-out header, and loyalty data styles the loyalty card. All click
 * handling goes through one lazily built command invoker.
 */
package com.ixnerex.whitelabel.account.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.databinding.MyAccountFragmentBinding
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountHeader
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountViewState
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.account.viewmodel.MyAccountViewModel
import com.ixnerex.whitelabel.account.viewmodel.MyAccountViewModelFactory
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarMainActionAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom.MainActionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration.SectionSpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.extentions.pxToDp

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MyAccountFragment : AbstractFragment() {

    /**
     * Assigned in onCreateView. The loaders all write to it, so calling any of them before that
     * throws.
     */
    private lateinit var binding: MyAccountFragmentBinding
    /**
     * Obtained from the activity's ViewModelProvider, so any fragment of the same activity that
     * asks for this class gets the same instance.
     */
    internal lateinit var viewModel: MyAccountViewModel
    /**
     * Built on first use, from a click handler or an adapter. It needs the fragment to be attached
     * because requireContext throws otherwise. Every listener and adapter on this screen shares
     * this one invoker.
     */
    private val commandInvoker by lazy {
        CommandInvoker(BaseCommandManager(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater without the container, so the root is
        // not attached here. The fragment manager adds the returned root.
        binding = MyAccountFragmentBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(
            requireActivity(),
            MyAccountViewModelFactory()
        )[MyAccountViewModel::class.java]
        // Must run after binding is assigned, because every state handler writes to the binding.
        observeViewState()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after collection has been launched, so the states this refresh produces reach the
        // loaders.
        viewModel.updateView()
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycleScope. Each state type updates only its
            // own part of the screen.
            viewModel.state.collect{ viewState ->
                when (viewState) {
                    is MyAccountViewState.ShowLoading -> {
                        // The loading state is only logged and changes nothing on screen.
                        Log.d("Loyalty", "is loading view :: ${viewState.isLoading}")
                    }

                    is MyAccountViewState.LoadUserSession -> {
                        loadUserSession(viewState.accountUserSession)
                    }

                    is MyAccountViewState.LoadMyAccountModel -> {
                        loadMyAccountModel(viewState.myAccountModel)
                    }

                    is MyAccountViewState.LoadLoyaltyModel -> {
                        loadLoyalty(viewState.loyaltyDto)
                    }

                    is MyAccountViewState.ReloadView -> viewModel.updateView()

                    is MyAccountViewState.RestartApplication -> AccountConfigService.restartApplication(requireContext())
                }
            }
        }


    }

    /**
     * Each part is optional. A null model or a missing header or body leaves those views
     * untouched. The method returns the sections RecyclerView, or null when there are no sections.
     */
    internal fun loadMyAccountModel(model: MyAccountModel?): RecyclerView? {

        model?.header?.mainActions?.let { mainActions ->
            val recyclerView = binding.mainActionContainer
            // The decoration is added only on the first load so spacing does not stack. It keeps
            // the action count from that first list, even if later loads bring a different number
            // of actions.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(MainActionSpacesItemDecoration(mainActions.size))
            }
            // A new adapter replaces the old one on every load.
            recyclerView.adapter = DespegarMainActionAdapter(requireContext(), mainActions, commandInvoker)
        }

        model?.header?.let { header ->
            binding.topBar.alertIcon.loadImage(header.alertsItem?.img)
            // Passes the alert item's actions to the invoker even when they are null.
            binding.topBar.alertIcon.setOnClickListener {
                commandInvoker.execute(header.alertsItem?.actions)
            }
            binding.topBar.title.text = header.title

            // The session picture in loadUserSession writes to the same image, so whichever loader
            // runs last decides what is shown.
            binding.header.userProfileItem.imgProfile.loadImage(header.loggedInItem?.img)
            header.loyaltyItem?.let {
                // A listener is set only when actions exist. Otherwise any listener from an
                // earlier load stays in place.
                it.actions?.let { clickAction ->
                    binding.header.loyaltyItem.root.setOnClickListener {
                        commandInvoker.execute(clickAction)
                    }
                }
            }

            loggedOutItemHeader(header)

        }

        return model?.bodyContent?.sections?.let { sections ->
            val recyclerView = binding.sectionsContainer
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(SectionSpacesItemDecoration())
            }
            // The sections are copied into a new mutable list, so the adapter never holds the
            // model's own list.
            recyclerView.adapter = DespegarSectionAdapter(sections.toMutableList(), commandInvoker)
            recyclerView
        }
    }

    /**
     * Fills only the content of the logged-out block. Its visibility is set in loadUserSession.
     */
    private fun loggedOutItemHeader(header: MyAccountHeader) {
        val loggedOutItem = binding.header.loggedOutItem
        loggedOutItem.description.text = header.loggedOutItem?.title
        loggedOutItem.icon.loadImage(header.loggedOutItem?.img)
        loggedOutItem.button.text = header.loggedOutItem?.button?.text
        // Without actions the button gets no new listener.
        header.loggedOutItem?.button?.actions?.let { action ->
            loggedOutItem.button.setOnClickListener {
                commandInvoker.execute(action)
            }
        }
    }


    internal fun loadUserSession(accountUserSession: AccountUserSessionDto?) {
        // The logged-out and profile blocks are mutually exclusive. A null session shows the
        // logged-out block and hides the profile block.
        binding.header.loggedOutItem.root.isVisible = accountUserSession == null
        if (accountUserSession != null) {
            binding.header.userProfileItem.userName.text = accountUserSession.name
            binding.header.userProfileItem.email.text = accountUserSession.email
            binding.header.userProfileItem.imgProfile.loadImage(accountUserSession.picture)
            binding.header.userProfileItem.root.isVisible = true
        } else {
            binding.header.userProfileItem.root.isVisible = false
            // After a logout the screen scrolls back to the top.
            binding.scrollView.fullScroll(ScrollView.FOCUS_UP)
        }
    }

    internal fun loadLoyalty(loyaltyDto: LoyaltyDto?) {
        // A null loyalty DTO hides the whole card.
        binding.header.loyaltyItem.root.isVisible = loyaltyDto != null
        if (loyaltyDto != null) {
            val item = binding.header.loyaltyItem

            //Setting color and style
            val style = loyaltyDto.style
            // Both colours fall back to white. A style with neither colour set therefore gives
            // white text on a white card.
            val backgroundColor = style?.backgroundColor ?: Color.WHITE
            val textColor = style?.textColor ?: Color.WHITE
            item.card.setCardBackgroundColor(backgroundColor)
            item.icon.loadImage(loyaltyDto.icon)
            // The single-argument setColorFilter tints the icon with the text colour using
            // SRC_ATOP.
            item.icon.setColorFilter(textColor)
            item.title.setTextColor(textColor)
            item.title.text = loyaltyDto.title

            //Setting Points
            item.points.setTextColor(textColor)
            item.points.text = loyaltyDto.points
            // A transparent fill with a stroke in the text colour draws an outlined rounded badge
            // behind the points. The stroke width and corner radius come from pxToDp applied to 4
            // and 18.
            val shapeDrawable = GradientDrawable()
            shapeDrawable.setColor(Color.TRANSPARENT)
            shapeDrawable.setStroke(4.pxToDp(), textColor)
            shapeDrawable.cornerRadius = 18.pxToDp().toFloat()
            item.points.background = shapeDrawable

            //Arrow
            item.arrow.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

            // Making visible at the end
            item.root.isVisible = true
        }
    }


}
