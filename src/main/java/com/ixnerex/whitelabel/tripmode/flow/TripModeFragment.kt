/*
 * Hosts the trip mode home screen: onCreate registers the api call resolvers, obtains the view
 * model and starts collecting its state, and onViewCreated builds the header and body delegates
 * before asking the view model to load. Each model passed to onModelReceived goes to every
 * delegate, and its refresh actions are kept for the next pull to refresh. Delegates and commands
 * share one CommandInvoker over a TripModeCommandManager, which gains a bottom sheet factory per
 * model. The trip mode manager is told the screen is showing from onCreate until onDestroy.
 */
package com.ixnerex.whitelabel.tripmode.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.tripmode.actions.apicall.ApiCallCommandFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallFlightStatusAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallReelsAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallFlightStatusResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallNearCityResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallReelsResolver
import com.ixnerex.whitelabel.tripmode.actions.bottomsheet.TripModeBottomSheetCommandFactory
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.collapseToolbar.CollapseToolbarController
import com.ixnerex.whitelabel.tripmode.flow.commandManager.TripModeCommandManager
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.BodyViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.HeaderViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.TripModeViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeCiriumUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeHomeViewModel
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeHomeViewModelFactory
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import kotlinx.coroutines.launch

/**
 * Trip mode home: a collapsing header with the current city and main actions, and the server-driven
 * sections of the trip. Pull to refresh runs the model's refresh actions and reloads it.
 */
class TripModeFragment : AbstractFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentTripModeBinding
    /**
     * Set in onCreate before the state collection starts, so the collector and onViewCreated
     * always find it.
     */
    internal lateinit var viewModel: TripModeHomeViewModel

    /**
     * Refresh actions of the last model shown; run before every reload.
     */
    internal var refreshAction: List<Action>? = null

    /**
     * Built on first use, which needs the fragment attached because of requireContext. The api
     * call factory gets the fragment's lifecycleScope, which ends when the fragment is destroyed.
     */
    private val commandManager: TripModeCommandManager by lazy {
        TripModeCommandManager(requireContext()).apply {
            addCommandFactory(ApiCallCommandFactory(lifecycleScope))
        }
    }

    /**
     * One invoker for both delegates, so every command they run goes through the same manager and
     * its registered factories.
     */
    internal val commandInvoker: CommandInvoker by lazy { CommandInvoker(commandManager) }

    /**
     * Empty until onViewCreated; each new view gets new delegates holding that view's binding.
     */
    private var viewDelegates: List<TripModeViewDelegate> = emptyList()

    /**
     * Read from the application services on every access instead of being stored.
     */
    private val tripModeManager
        get() = AbstractApplication.getInstance().applicationServices.tripModeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with setShowingTripMode(false) in onDestroy, so the flag covers the fragment's
        // whole life, not only while its view exists.
        tripModeManager.setShowingTripMode(true)
        // Done before the view model exists, so the resolvers are in place before loading or any
        // api call command runs.
        registerApiCallResolvers()
        // With this fragment as owner, a stored view model is reused after a configuration change;
        // the factory only creates one when none is stored yet.
        viewModel = ViewModelProvider(
            this,
            TripModeHomeViewModelFactory(
                TripModeUseCaseImpl.getInstance(requireContext()),
                TripModeCiriumUseCaseImpl.getInstance(requireContext())
            )
        )[TripModeHomeViewModel::class.java]
        // The state flow is collected for the fragment's whole life; states only arrive after
        // loadDto, once a view exists.
        lifecycleScope.launch {
            viewModel.state.collect(TripModeEventCollector(this@TripModeFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTripModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Header first, then body, and onModelReceived hands each model to them in this order. The
        // header gets the activity for its collapsing toolbar controller.
        viewDelegates = listOf(
            HeaderViewDelegate(binding, CollapseToolbarController(activity), activity, commandInvoker),
            BodyViewDelegate(binding, commandInvoker)
        )
        binding.swipeToRefresh.setOnRefreshListener {
            // Launched in the view's lifecycle scope, so a refresh still running when the view is
            // destroyed is cancelled.
            viewLifecycleOwner.lifecycleScope.launch { refreshTripMode() }
        }
        // Called only after the delegates and the refresh listener are set up, so the first model
        // has delegates to bind it.
        viewModel.loadDto()
    }

    /**
     * Shows a trip mode model: bottom sheets open screens of its content views, and every delegate
     * binds its part of the screen.
     */
    internal fun onModelReceived(model: TmHomeDto) {
        // Stops the spinner for any model, whether it came from a pull to refresh or from the
        // first load.
        binding.swipeToRefresh.isRefreshing = false
        // Replaces the actions kept from the previous model; the next pull to refresh runs these.
        refreshAction = model.refreshActions
        // Registered again for each model so bottom sheet commands get this model's content views,
        // with the activity as their context.
        commandManager.addCommandFactory(TripModeBottomSheetCommandFactory(requireActivity(), model.contentView))
        viewDelegates.forEach { it.inflate(model) }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, mirroring onCreate, where the flag is set after super.
        tripModeManager.setShowingTripMode(false)
        super.onDestroy()
    }

    private fun registerApiCallResolvers() {
        val context = requireContext()
        // Registered through ApiCallCommand itself rather than through this fragment's command
        // manager.
        ApiCallCommand.addApiCallResolver(
            ApiCallFlightStatusResolver(
                ApiCallFlightStatusAdapter(AbstractApplication.getInstance().applicationServices.stringResourcesResolver),
                FlightStatusUseCaseImpl.getInstance(context)
            )
        )
        ApiCallCommand.addApiCallResolver(ApiCallNearCityResolver())
        ApiCallCommand.addApiCallResolver(ApiCallReelsResolver(ApiCallReelsAdapter(TripModeConfigImpl())))
    }
}
