/*
 * Runs the home screen: a bottom navigation bar where each tab keeps its own fragment back stack
 * in MultiBackStackFragmentManager. innerOnCreate builds the view and observes the view model's
 * navigation load. Only after a successful load does it wire the bar and pick the starting tab,
 * from the restored back stack, the launching intent or the default index. Selecting a tab
 * switches stacks and, if that stack is empty, builds a root fragment from the tab's URL through
 * the navigator. Later intents can push a fragment into a named tab according to a NavigationType.
 * Back presses pop the current tab before the exit confirmation.
 */
package com.ixnerex.whitelabel.home.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentBackNavigationCallback
import com.ixnerex.whitelabel.commons.fragment.ResetPromptProvider
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment
import com.ixnerex.whitelabel.commons.webkit.Backwardable
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.databinding.WlActivityHomeBinding
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.domain.TripModeLaunchResolver
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class HomeActivity : AbstractActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    FragmentBackNavigationCallback, BottomBarHost {

    override val shouldCheckSuggestedUpdate: Boolean = true

    override val shouldCheckForceUpdate: Boolean = true

    override val isDebugPanelEnable: Boolean = true

    private lateinit var binding: WlActivityHomeBinding
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var multiBackStackFragmentManager: MultiBackStackFragmentManager
    private lateinit var bottomNavigation: BottomNavigation
    /**
     * Built once by getExitConfirmationSnackbar and reused, so on the next back press isShown
     * shows whether the previous prompt is still on screen.
     */
    private var exitConfirmationSnackbar: Snackbar? = null
    private var countryCode: String? = null
    /**
     * Set when a non-reset intent arrives while the window lacks focus; onWindowFocusChanged
     * consumes it once focus returns.
     */
    private var hasPendingNewIntentUpdate = false
    /**
     * Last visibility requested through updateBottomBarVisibility; keyboardOpenListener reads it
     * so closing the keyboard does not bring back a bar that was hidden on purpose.
     */
    private var shouldShowBottomBar = true
    /**
     * Non-null from startHomeInitTrace until the first successful navigation load stops it;
     * nulling it makes later SUCCESS emissions skip stopping it again.
     */
    private var homeInitTrace: PerformanceTracker.BasicTrace? = null
    private var performanceTracker: PerformanceTracker? = null

    /**
     * Created on first access, bound to this activity through BaseCommandManager.
     */
    internal val invoker: CommandInvoker by lazy {
        val commandManager = BaseCommandManager(this)
        CommandInvoker(commandManager)
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // The tracker is fetched and the trace started before super.innerOnCreate, so the measured
        // span includes the base class setup.
        performanceTracker = AbstractApplication.getInstance().applicationServices.performanceTracker
        startHomeInitTrace()

        super.innerOnCreate(savedInstanceState)

        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        binding = WlActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must exist before the navigation observer fires, because the SUCCESS branch switches and
        // fills back stacks through it.
        multiBackStackFragmentManager =
            MultiBackStackFragmentManager(R.id.fragment_container, supportFragmentManager)
        // Badge config loads asynchronously; addRootFragmentIfNeeded falls back to the tab's own
        // URL whenever getSwitchTabUrl returns null.
        lifecycleScope.launch {
            BadgeManagerImpl.loadBadgeConfig(lifecycleScope)
        }

        countryCode = applicationServices.environment.countryCode
        homeViewModel.loadBottomNavigation()
        homeViewModel.loadBottomNavigation.observe(this) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    // Assigned before the listener and selection calls below, since
                    // onNavigationItemSelected and selectInitialNavigationItem read it. The !!
                    // assumes a SUCCESS result always carries data.
                    bottomNavigation = result.data!!
                    binding.navigationView.setListener(this)
                    binding.navigationView.setNavigation(bottomNavigation, countryCode)
                    stopHomeInitTrace()
                    selectInitialNavigationItem()
                }
                // No navigation is assigned here, so bottomNavigation stays uninitialized and
                // intent-driven selection keeps returning false.
                Status.ERROR -> {
                    showDefaultErrorDialog()
                    val message = result.message!!
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                        message
                    )
                }
                else -> {}
            }
        }

        observeLaunchTripMode()

        // Habilita los mensajes in-app en el activity de Home.
        InAppMessages.enableInAppMessages(this);

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        addOnBackPressedCallback()
    }

    private fun observeLaunchTripMode() {
        lifecycleScope.launch {
            // Each uiState emission goes to a LaunchTripModeCollector bound to this activity;
            // collection ends when lifecycleScope is cancelled on destroy.
            TripModeLaunchResolver.uiState.collect(LaunchTripModeCollector(this@HomeActivity))
        }
    }

    private fun startHomeInitTrace() {
        homeInitTrace = performanceTracker?.startTrace(HOME_INIT_TRACE_NAME)
        AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.HomeInit)
    }

    private fun stopHomeInitTrace() {
        homeInitTrace?.let {
            it.stop()
            homeInitTrace = null
        }
        AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.HomeInit)
    }

    /**
     * Opening the keyboard always collapses the bar. Closing it restores the bar only if no caller
     * asked to hide it.
     */
    override fun keyboardOpenListener(isOpen: Boolean) {
        if (isOpen) {
            binding.motionLayout.transitionToEnd()
        } else if (shouldShowBottomBar) {
            binding.motionLayout.transitionToStart()
        }
    }

    private fun addOnBackPressedCallback() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Order matters: first pop within the current tab. At a tab root, the first press
                // shows the snackbar, and a second press while it is still visible finishes the
                // activity.
                if (multiBackStackFragmentManager.canGoBack()) {
                    multiBackStackFragmentManager.goBack()
                } else if (SHOW_EXIT_CONFIRMATION_MESSAGE_ENABLED) {
                    val snackbar = getExitConfirmationSnackbar()
                    if (snackbar.isShown) {
                        finish()
                    } else {
                        snackbar.show()
                    }
                } else {
                    finish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // A reset request before navigation has loaded is dropped, because the tab IDs cannot be
        // resolved yet.
        if (newIntent.action == ACTION_RESET_CURRENT_TAB) {
            if (isBottomNavigationInitialized) {
                resetCurrentTabWithFullClear()
            }
        } else {
            // Tab selection is deferred while the window is unfocused and replayed from
            // onWindowFocusChanged.
            if (hasWindowFocus()) {
                selectNavigationItemFromReceivedIntent(intent)
            } else {
                hasPendingNewIntentUpdate = true
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Skipped when finishing, so a closing activity does not start fragment transactions.
        if (hasPendingNewIntentUpdate && hasFocus && !isFinishing) {
            hasPendingNewIntentUpdate = false
            selectNavigationItemFromReceivedIntent(intent)
        }
    }

    /**
     * Maps the bar index to an item through the country-specific list, switches to that tab's
     * stack and builds its root if the stack is empty. Tracking and the TAB event happen only for
     * user-initiated selections. An unknown index is only logged.
     */
    override fun onNavigationItemSelected(
        index: Int,
        previousIndex: Int,
        userAction: Boolean
    ) {
        val itemSelected = bottomNavigation.getNavigationItem(countryCode, index)
        if (itemSelected != null) {

            val tabId = itemSelected.ID
            multiBackStackFragmentManager.changeToBackStack(itemSelected.ID)
            addRootFragmentIfNeeded(itemSelected)

            if (userAction) {
                val previousItem = bottomNavigation.getNavigationItem(countryCode, previousIndex)
                trackNavigationItemSelection(previousItem?.ID, tabId)
                publishTabEvent(tabId)
            }
        } else {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "HomeActivity, could not get NavigationItem for index=$index"
            )
        }
    }

    /**
     * Publishes an event of type "TAB" named after the selected tab ID on the application event
     * bus.
     */
    private fun publishTabEvent(tabId: String) {
        AbstractApplication.getInstance().applicationServices.eventBus
            .publish(Event("TAB", eventName = tabId))
    }

    /**
     * Reselecting a tab returns it to its root while GO_TO_TAB_ROOT_WHEN_RESELECTED_ENABLED is
     * true; otherwise it only ensures that stack is current.
     */
    override fun onNavigationItemReselected(index: Int) {
        val itemReselected = bottomNavigation.getNavigationItem(countryCode, index)
        if (itemReselected != null) {
            val tabId = itemReselected.ID
            multiBackStackFragmentManager.changeToBackStack(tabId)
            if (GO_TO_TAB_ROOT_WHEN_RESELECTED_ENABLED) {
                resetTab(tabId)
            }
        } else {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "HomeActivity, could not get NavigationItem for index=$index"
            )
        }
    }

    /**
     * The same metadata goes to both trackers; a missing previous tab is sent as an empty string
     * rather than omitted.
     */
    private fun trackNavigationItemSelection(currentTabId: String?, selectedTabId: String) {
        val metadata = mapOf(
            "current_tab" to (currentTabId ?: ""),
            "selected_tab" to selectedTabId
        )

        AbstractApplication.getInstance().applicationServices.exceptionTracker.apply {
            trackBreadcrumb("Tabbar-item-selection", metadata)

        }
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
            .track(MobileInteractionsTracker.Action.CLICK, "tabbar-item-selection", metadata)
    }

    /**
     * Pops everything above the tab's root. If only the root remains and it is Backwardable, the
     * root is asked to return to its initial page. If the stack can still go back afterwards, the
     * state is logged instead. Used by reselection and by ResetDialog.
     */
    private fun resetTab(tabId: String) {
        multiBackStackFragmentManager.changeToBackStack(tabId)
        if (multiBackStackFragmentManager.canGoBack()) {
            multiBackStackFragmentManager.clearCurrentBackStackToBottom()
        }
        if (!multiBackStackFragmentManager.canGoBack()) {
            val topFragment = multiBackStackFragmentManager.getTopFragment()
            if (topFragment is Backwardable) {
                topFragment.goBackToInitialPage()
            }
        } else {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "Unexpected MultiBackStackFragmentManager state for resetTab($tabId)"
            )
        }
    }

    /**
     * Unlike resetTab, this also removes the root, then rebuilds a fresh root from the tab's URL.
     * Nothing happens when no stack is current.
     */
    private fun resetCurrentTabWithFullClear() {
        val currentTabId = multiBackStackFragmentManager.currentBackStackName
        if (currentTabId != null) {
            multiBackStackFragmentManager.clearCurrentBackStack()
            addRootFragmentIfNeeded(currentTabId)
        }
    }

    /**
     * Restores a non-empty stack that survived recreation, if its ID still exists in the loaded
     * navigation for this country. For example, a saved stack whose ID is missing gets indexOfId
     * -1, is cleared, and selection falls through to the intent or the default index.
     */
    private fun selectInitialNavigationItem() {
        val currentTabId = multiBackStackFragmentManager.currentBackStackName
        if (currentTabId != null) {
            if (!multiBackStackFragmentManager.isCurrentBackStackEmpty) {
                val currentTabIndex = bottomNavigation.indexOfId(countryCode, currentTabId)
                if (currentTabIndex >= 0) {
                    binding.navigationView.setSelectedItem(currentTabIndex, false)
                    return
                } else {
                    multiBackStackFragmentManager.clearCurrentBackStack()
                }
            }
        }

        if (!selectNavigationItemFromReceivedIntent(intent)) {
            binding.navigationView.setSelectedItem(
                bottomNavigation.getInitialSelectedIndex(countryCode),
                true
            )
        }
    }

    /**
     * Guards code paths that can run before the navigation load succeeds, when reading
     * bottomNavigation would throw.
     */
    private val isBottomNavigationInitialized: Boolean
        get() = ::bottomNavigation.isInitialized

    /**
     * Returns true when a tab was selected. An unknown or absent tab ID falls back to the bar's
     * selected index, then to the initial index. For example, an extra with an unknown ID when
     * index 2 is selected resolves to item 2's ID. NavigationType is read only when the extra ID
     * matched. Returns false only when navigation is not loaded or no item exists at the resolved
     * index.
     */
    private fun selectNavigationItemFromReceivedIntent(intent: Intent): Boolean {
        var tabId = intent.getStringExtra(EXTRA_HOME_TAB_ID)
        if (isBottomNavigationInitialized) {
            val navigationView = binding.navigationView
            var navigationType: NavigationType? = null
            var tabIndex = -1
            if (tabId != null) {
                tabIndex = bottomNavigation.indexOfId(countryCode, tabId)
                if (tabIndex >= 0) {
                    navigationType =
                        intent.getSerializableExtra(EXTRA_NAVIGATION_TYPE) as NavigationType?
                } else {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                        "HomeActivity, unknown tabId from Intent, tabId=$tabId"
                    )
                }
            }
            if (tabIndex < 0) {
                tabIndex = navigationView.selectedIndex
                if (tabIndex < 0) {
                    tabIndex = bottomNavigation.getInitialSelectedIndex(countryCode)
                }
                tabId = bottomNavigation.getNavigationItem(countryCode, tabIndex)?.ID
            }
            if (tabId != null) {
                // If the intent describes a fragment, the tab is selected with false and the
                // fragment is pushed. Otherwise the plain selection uses true.
                val fragment = createFragmentFromFragmentInfo(intent)
                if (fragment != null) {
                    navigationView.setSelectedItem(tabIndex, false)
                    addFragment(fragment, tabId, navigationType)
                } else {
                    navigationView.setSelectedItem(tabIndex, true)
                }
                return true
            } else {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "HomeActivity, unexpected null tabId from index=$tabIndex"
                )
            }
        }
        return false
    }

    /**
     * Looks up the item only when the current stack is empty; an unknown tab ID is logged.
     */
    private fun addRootFragmentIfNeeded(tabId: String) {
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty) {
            val itemSelected = bottomNavigation.getNavigationItem(countryCode, tabId)
            if (itemSelected != null) {
                addRootFragmentIfNeeded(itemSelected)
            } else {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "HomeActivity, could not get NavigationItem for tabId=$tabId"
                )
            }
        }
    }

    /**
     * A badge URL, when present, overrides the item's URL. A root is added only if the navigator
     * resolves the URL to an internal intent that yields a fragment; every other outcome on an
     * empty stack is logged.
     */
    private fun addRootFragmentIfNeeded(itemSelected: BottomNavigationItem) {
        val tabId = itemSelected.ID
        val badgeUrl = BadgeManagerImpl.getSwitchTabUrl(tabId)
        val tabUrl = badgeUrl ?: itemSelected.getURL()
        multiBackStackFragmentManager.changeToBackStack(tabId)
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty) {
            val navigator = applicationServices.navigator
            val intent = navigator.getIntent(this, Uri.parse(tabUrl))
            if (intent != null && navigator.isInternalIntent(this, intent)) {
                val fragment = createFragmentFromFragmentInfo(intent)
                if (fragment != null) {
                    addFragment(fragment, tabId)
                    return
                }
            }
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "HomeActivity, could not create root fragment from tabId=$tabId url=$tabUrl"
            )
        }
    }

    /**
     * PUSH_FROM_ROOT trims the tab to its root, recreating the root if needed, before pushing.
     * DISPLAY_AS_ROOT empties the stack so the pushed fragment becomes the root and gets the root
     * flags. Null and PUSH ensure a root and push on top; any other value is logged and treated as
     * PUSH.
     */
    private fun addFragment(
        fragment: Fragment,
        tabId: String,
        navigationType: NavigationType?
    ) {
        multiBackStackFragmentManager.changeToBackStack(tabId)
        when (navigationType) {
            NavigationType.PUSH_FROM_ROOT -> {
                multiBackStackFragmentManager.clearCurrentBackStackToBottom()
                addRootFragmentIfNeeded(tabId)
            }
            NavigationType.DISPLAY_AS_ROOT -> {
                multiBackStackFragmentManager.clearCurrentBackStack()
            }
            else -> {
                addRootFragmentIfNeeded(tabId)
                if (navigationType != null && navigationType != NavigationType.PUSH) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                        "HomeActivity, unexpected NavigationType navigationType=$navigationType from tabId=$tabId, assuming PUSH"
                    )
                }
            }
        }
        addFragment(fragment, tabId)
    }

    /**
     * Hiding always collapses the bar. Showing waits while the keyboard is visible, and
     * keyboardOpenListener restores the bar once the keyboard closes.
     */
    override fun updateBottomBarVisibility(visible: Boolean) {
        shouldShowBottomBar = visible

        if (visible) {
            if (!isKeyboardVisible) {
                binding.motionLayout.transitionToStart()
            }
        } else {
            binding.motionLayout.transitionToEnd()
        }
    }

    private fun addFragment(fragment: Fragment, tabId: String) {
        multiBackStackFragmentManager.changeToBackStack(tabId)
        // Only the first fragment of an empty stack gets the root flags. IS_TAB_FRAGMENT is true
        // only when the tab ID matches an item in this country's list; fragments pushed above the
        // root receive neither flag.
        if (multiBackStackFragmentManager.isCurrentBackStackEmpty) {
            addArgument(fragment, "com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", true)
            val items = bottomNavigation.getItems(countryCode)
            addArgument(
                fragment, "com.ixnerex.whitelabel.fragment.argument.IS_TAB_FRAGMENT",
                items.any { it.ID == tabId }
            )
        }
        multiBackStackFragmentManager.addToCurrentBackStack(fragment)
    }

    /**
     * Anchored to the fragment container so the message shows over the tab content.
     */
    private fun getExitConfirmationSnackbar() : Snackbar {
        if(exitConfirmationSnackbar == null) {
            exitConfirmationSnackbar = Snackbar.make(
                binding.fragmentContainer,
                R.string.wlHomeExitMessage,
                Snackbar.LENGTH_SHORT
            )
        }
        return exitConfirmationSnackbar!!
    }

    /**
     * Merges into the existing arguments bundle instead of replacing it, so arguments already set
     * on the fragment survive.
     */
    private fun addArgument(fragment: Fragment, name: String, value: Boolean) {
        var argument = fragment.arguments
        if (argument == null) {
            argument = Bundle()
        }
        argument.putBoolean(name, value)
        fragment.arguments = argument
    }

    /**
     * Called by fragments. Returns true after popping within the current tab; returns false at the
     * tab root so the caller handles the back action itself.
     */
    override fun onNavigateToPreviousFragmentRequested(): Boolean {
        if (multiBackStackFragmentManager.canGoBack()) {
            multiBackStackFragmentManager.goBack()
            return true
        }
        return false
    }

    override fun registerDeferredDeepLink(): Boolean {
        return true
    }

    /**
     * Confirmation dialog for resetting a tab. The tab ID travels in the arguments bundle so it
     * survives dialog recreation.
     */
    class ResetDialog : BaseDialogFragment() {
        /**
         * Does nothing when the arguments or the tab ID are missing, or when the host is not a
         * HomeActivity.
         */
        override fun onPositiveClick() {
            super.onPositiveClick()
            val arguments = arguments
            if (arguments != null) {
                val resetTabId = arguments.getString(ARGUMENT_TAB_ID)
                if (resetTabId != null) {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity?)!!.resetTab(resetTabId)
                    }
                }
            }
        }

        override fun dismissOnPositiveButtonClick(): Boolean {
            return true
        }

        companion object {
            private const val ARGUMENT_TAB_ID =
                "com.ixnerex.whitelabel.fragment.argument.ARGUMENT_TAB_ID"
            private val DIALOG_TAG = ResetDialog::class.java.name

            /**
             * Shows nothing if a dialog with the same tag is already in the fragment manager, so
             * repeated requests do not stack dialogs. The dialog has no title.
             */
            fun showDialog(
                fragmentActivity: FragmentActivity,
                dialogData: ResetPromptProvider.ResetDialogData, resetTabId: String
            ) {
                val fragmentManager = fragmentActivity.supportFragmentManager
                val dialog = fragmentManager.findFragmentByTag(DIALOG_TAG)
                if (dialog == null) {
                    val arguments = Bundle()
                    arguments.putString(ARGUMENT_TAB_ID, resetTabId)
                    showDialog(
                        fragmentActivity, ResetDialog(),
                        DIALOG_TAG, null, dialogData.message,
                        dialogData.negativeButton,
                        dialogData.positiveButton,
                        arguments
                    )
                }
            }
        }
    }

    companion object {
        const val EXTRA_HOME_TAB_ID = "com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID"
        /**
         * Kept in the companion, so the value is shared by every HomeActivity instance for the
         * life of the process.
         */
        internal var tripModeWasShown = false
        const val EXTRA_NAVIGATION_TYPE = "com.ixnerex.whitelabel.intent.extra.NAVIGATION_TYPE"
        private val HOME_ACTIVITY_CLASS = HomeActivity::class.java
        /**
         * Compile-time switch; when false, the back press at a tab root finishes the activity
         * immediately.
         */
        private const val SHOW_EXIT_CONFIRMATION_MESSAGE_ENABLED = true
        private const val ACTION_RESET_CURRENT_TAB =
            "com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB"
        private const val GO_TO_TAB_ROOT_WHEN_RESELECTED_ENABLED = true
        private const val HOME_INIT_TRACE_NAME = "HomeInit"

        /**
         * A new home in a cleared task (Android honors CLEAR_TASK only together with NEW_TASK).
         */
        fun restartIntent(context: Context): Intent {
            val intent = Intent(context, HOME_ACTIVITY_CLASS)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        /**
         * Extras are added only when non-null, so an intent without a tab ID lets the receiver
         * keep or choose the default tab. CLEAR_TOP removes activities stacked above an existing
         * home instance in the task.
         */
        fun getIntent(
            context: Context,
            tabId: String? = null,
            navigationType: NavigationType? = null
        ): Intent {
            val intent = Intent(context, HOME_ACTIVITY_CLASS)
            if (tabId != null) {
                intent.putExtra(EXTRA_HOME_TAB_ID, tabId)
            }
            if (navigationType != null) {
                intent.putExtra(EXTRA_NAVIGATION_TYPE, navigationType)
            }
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * Recognized by its action in onNewIntent, where the current tab is rebuilt from an empty
         * stack.
         */
        fun getResetCurrentTabIntent(context: Context): Intent {
            val intent = Intent(context, HOME_ACTIVITY_CLASS)
            intent.action = ACTION_RESET_CURRENT_TAB
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * An intent explicitly targeting HomeActivity starts as is. Any other intent is launched
         * on top of a fresh home intent, so going back from it lands on home. Launch failures are
         * logged rather than rethrown.
         */
        fun startActivityWhitHomeInStack(context: Context, intent: Intent) {
            if (isExplicitHomeIntent(intent)) {
                context.startActivity(intent)
            } else {
                val homeIntent =
                    getIntent(context)
                try {
                    context.startActivities(arrayOf(homeIntent, intent))
                } catch (e: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                        "Error in startActivity() with intent $intent", e
                    )
                }
            }
        }

        /**
         * Compares only the component class name, so an implicit intent with no component is never
         * treated as a home intent.
         */
        private fun isExplicitHomeIntent(intent: Intent): Boolean {
            return HOME_ACTIVITY_CLASS.name == intent.component?.className
        }
    }
}
