/*
 * Shows a list of account items whose content comes from a remote configuration named by a URI
 * argument, and redraws it when the logged-in user or their loyalty status changes. onAttach reads
 * the key and title from the URI, and onCreate builds the five view types, the view model, the
 * result launcher and the loyalty flag. onViewCreated then starts loading and observes both the
 * list and the loyalty status. actualUser, loyaltyStatus and configurableListConfiguration are
 * shared state: together they decide which items getItems returns and which colours the title and
 * status bar use. onResume re-reads the logged-in user, and item clicks dispatch on the item's
 * action type.
 */
package com.ixnerex.whitelabel.uicommon.ui

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType
import com.ixnerex.whitelabel.commons.domain.ErrorType
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.ui.recyclerview.AbstractRecyclerViewType
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerAdapter
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.databinding.WlFragmentListConfigurableBinding
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListConfiguration
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemActionType
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemConfiguration
import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItemState
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyDataProvider
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyEnrollmentState
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyStatus
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyTier
import com.ixnerex.whitelabel.uicommon.domain.loyalty.LoyaltyTierStyle
import com.ixnerex.whitelabel.uicommon.domain.profile.UserDataProvider
import com.ixnerex.whitelabel.uicommon.interfaces.ConfigurableListItemClickListener
import com.ixnerex.whitelabel.uicommon.utils.LoyaltyRemoteConfigHelper
import com.ixnerex.whitelabel.uicommon.viewtypes.ConfigurableListBannerItemViewType
import com.ixnerex.whitelabel.uicommon.viewtypes.ConfigurableListImageItemViewType
import com.ixnerex.whitelabel.uicommon.viewtypes.ConfigurableListProfileItemViewType
import com.ixnerex.whitelabel.uicommon.viewtypes.ConfigurableListSeparatorItemViewType
import com.ixnerex.whitelabel.uicommon.viewtypes.ConfigurableListStandardItemViewType

/**
 * The fragment passes itself into its view types as click listener, loyalty provider and user
 * provider, so item clicks and loyalty or profile lookups from rows come back to this class.
 */
class ConfigurableListFragment : AbstractFragment(),
    ConfigurableListItemClickListener,
    LoyaltyDataProvider,
    UserDataProvider {

    /**
     * These values are read once, when the fragment is constructed; countryCode can be null, which
     * updateContentIfNeeded checks before requesting loyalty data.
     */
    private val applicationServices = AbstractApplication.instance.applicationServices
    private val countryCode = applicationServices.environment.countryCode
    private val language = applicationServices.environment.language
    private val appVersion = AndroidUtils.getAppVersion()
    private val upaId = applicationServices.upaId

    /**
     * Set by an OPEN_URL click on an un-enrolled loyalty item; onResume passes it on as a forced
     * refresh and then clears it, so the status is refetched only once.
     */
    private var forceRefreshLoyaltyStatus: Boolean = false

    private var remoteKey: String? = null
    private var title: String? = null
    private var loyaltyEnabled: Boolean = false

    private lateinit var binding: WlFragmentListConfigurableBinding
    private lateinit var configurableListViewModel: ConfigurableListViewModel
    private lateinit var recyclerViewTypes: List<AbstractRecyclerViewType<out RecyclerViewItem, out RecyclerView.ViewHolder>>
    private lateinit var countrySelectionResult: ActivityResultLauncher<Intent>
    private var configurableListConfiguration: ConfigurableListConfiguration? = null
    private var actualUser: User? = null
    private var loyaltyStatus: LoyaltyStatus? = null
    /**
     * onCreate replaces this default with the window's current colour, or null when there is no
     * activity; onPause and the non-enrolled branch of updateTitleAndStatusBarColor restore it.
     */
    private var originalStatusBarColor: Int? = android.R.color.white

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            val data: Uri? = it.getParcelable(ARGUMENT_URI)
            if (data != null) {
                remoteKey = data.getQueryParameter(REMOTE_KEY_QUERY_PARAM)
                title = data.getQueryParameter(TITLE_QUERY_PARAM)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured before any tier colour is applied, so the colour saved is the one the activity
        // had.
        originalStatusBarColor = activity?.window?.statusBarColor

        recyclerViewTypes = arrayListOf()
        // This snapshot is what getItems, the loyalty checks and isUserLoggedIn use; onResume
        // compares it with a fresh login to detect a change of user.
        actualUser = getLoggedUser()

        recyclerViewTypes = mutableListOf(
            ConfigurableListStandardItemViewType(countryCode, appVersion, upaId, this),
            ConfigurableListBannerItemViewType(this),
            ConfigurableListProfileItemViewType(this, this, this),
            ConfigurableListSeparatorItemViewType(),
            ConfigurableListImageItemViewType(this)
        )

        configurableListViewModel = ViewModelProvider(this).get(ConfigurableListViewModel::class.java)

        // The Activity Result API requires registration before the fragment is started, so it
        // happens here rather than at click time; the result arrives in onCountrySelectionResult.
        countrySelectionResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCountrySelectionResult(it.resultCode)
        }

        // Read once; when false, loyalty status is never requested or observed, so loyaltyStatus
        // stays null.
        loyaltyEnabled = LoyaltyRemoteConfigHelper.isLoyaltyEnabled(countryCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WlFragmentListConfigurableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        remoteKey?.let {

            configurableListViewModel.loadList(it, loyaltyEnabled)

            // SUCCESS stores the configuration and renders it, ERROR shows the error view and logs
            // the message, and LOADING shows the spinner; other statuses are ignored.
            configurableListViewModel.loadConfigurableList.observe(viewLifecycleOwner) { resource ->

                when (resource.status) {
                    Status.ERROR -> {
                        showErrorScreen()
                        applicationServices.exceptionTracker.logWarningException(resource.message!!)
                    }

                    Status.SUCCESS -> {
                        // Kept so that updateContent and getLoyaltyTierStyle can rebuild the list
                        // or look up tier colours later without reloading.
                        configurableListConfiguration = resource.data
                        showContent(configurableListConfiguration?.configurableListItem)
                    }

                    Status.LOADING -> showLoadingScreen()
                    else -> {}
                }
            }
        } ?: run {
            // Without a key nothing is loaded, so the error view is shown at once.
            showErrorScreen()
            applicationServices.exceptionTracker.logWarningException("Empty remote key with title: $title")
        }

        if (loyaltyEnabled) {
            configurableListViewModel.loyaltyStatus.observe(viewLifecycleOwner) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        resource.data?.let {
                            // A status is accepted only when matches is true for the current
                            // country and the cached user id, so a status for another user or
                            // country is dropped.
                            if (actualUser != null && it.matches(countryCode, actualUser?.id)) {
                                loyaltyStatus = it

                                updateContent()
                            }
                        }
                    }
                    Status.ERROR -> {
                        // An authentication failure for a logged-in user first redraws the list as
                        // logged out and then starts the login flow.
                        if (actualUser != null && resource.errorType == ErrorType.AUTHENTICATION) {
                            updateContentIfNeeded(user = null)
                            startLoginActivity(TAG_ON_LOYALTY_AUTHENTICATION_ERROR)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Picks up a login or logout that happened while the fragment was off screen, for example
        // on return from the login activity.
        updateContentIfNeeded(user = getLoggedUser(), refreshLoyaltyStatus = forceRefreshLoyaltyStatus)

        forceRefreshLoyaltyStatus = false

        updateTitleAndStatusBarColor()
    }

    override fun onPause() {
        super.onPause()
        // Puts back the window colour saved in onCreate, because a loyalty tier style may have
        // recoloured the status bar.
        originalStatusBarColor?.let { activity?.window?.statusBarColor = it }
    }

    /**
     * When the user id has changed, the new user is cached and the old loyalty status is cleared
     * before the list is rebuilt. A status request is then sent only if loyalty is on, a user and
     * a country code exist, and there is no status yet or a refresh is forced. For example, the
     * same user with a status already loaded and no forced refresh sends nothing, and after a
     * logout (user null) the list is rebuilt but nothing is requested. If there is no access
     * token, no request is made.
     */
    private fun updateContentIfNeeded(user: User?, refreshLoyaltyStatus: Boolean = false) {

        if (!isSameUser(currentUser = actualUser, otherUser = user)) {
            actualUser = user
            loyaltyStatus = null
            updateContent()
        }

        if (loyaltyEnabled && user != null && countryCode != null && (loyaltyStatus == null || refreshLoyaltyStatus)) {
            getAccessToken()?.let {
                configurableListViewModel.loadLoyaltyStatus(countryCode, language, user.id, it, refreshLoyaltyStatus)
            }
        }
    }

    private fun isUserLoggedIn(): Boolean = actualUser != null

    private fun getLoggedUser(): User? = if (AuthApi.isInitialized()) AuthApi.get().userLogged else null

    private fun getAccessToken(): String? = if (AuthApi.isInitialized()) AuthApi.get().accessToken else null

    /**
     * Only ids are compared, so two nulls count as the same user and the logged-out state does not
     * trigger a rebuild.
     */
    private fun isSameUser(currentUser: User?, otherUser: User?): Boolean = currentUser?.id == otherUser?.id

    private fun onCountrySelectionResult(resultCode: Int) {
        // Only RESULT_OK restarts from the home screen; a cancelled selection leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            startActivity(applicationServices.navigator.getRestartHomeIntent(requireContext()))
        }
    }

    private fun showErrorScreen() {
        binding.loadingContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.errorContainer.visibility = View.VISIBLE
    }

    private fun showLoadingScreen() {
        binding.recyclerView.visibility = View.GONE
        binding.errorContainer.visibility = View.GONE
        binding.loadingContainer.visibility = View.VISIBLE
    }

    /**
     * The items are filtered by country, login state and loyalty state. A null or empty result
     * shows the error view and logs the key. Otherwise a new layout manager and adapter are
     * installed, the title is hidden when empty or resolved through resolveLocale, and the content
     * view is made visible.
     */
    private fun showContent(configurableListItemConfiguration: ConfigurableListItemConfiguration?) {
        configurableListItemConfiguration?.getItems(countryCode, isUserLoggedIn(), getUserLoyaltyState())?.let {
            if (it.isNotEmpty()) {
                val adapter = RecyclerAdapter(it, recyclerViewTypes)
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = adapter
                if (title.isNullOrEmpty()) {
                    binding.title.visibility = View.GONE
                } else {
                    binding.title.setTextColor(applicationServices.brandConfig.defaultColors.configurableListTitleColor)
                    binding.title.text = applicationServices.stringResourcesResolver.resolveLocale(title!!)
                }

                binding.recyclerView.visibility = View.VISIBLE
                binding.loadingContainer.visibility = View.GONE
                binding.errorContainer.visibility = View.GONE

                updateTitleAndStatusBarColor()
            } else {
                showErrorScreen()
                applicationServices.exceptionTracker.logWarningException("Configurable list screen with key $remoteKey is empty")
            }
        } ?: run {
            showErrorScreen()
            applicationServices.exceptionTracker.logWarningException("Configurable list screen with key $remoteKey is empty")
        }
    }

    /**
     * The click is tracked before the action runs; items with no action type are tracked only if
     * they have an id, and nothing is dispatched for them.
     */
    override fun onActionItemClick(item: ConfigurableListItem) {
        trackItemClick(item)
        item.actionType?.let {
            when (it) {
                ConfigurableListItemActionType.COUNTRY_SELECTION -> countrySelectionResult.launch(
                    applicationServices.navigator.getCountrySelectionAccountIntent(
                        requireContext()
                    )
                )

                // The navigator may return no intent, in which case the click does nothing.
                ConfigurableListItemActionType.APP_VERSION -> applicationServices.navigator.getDebugSettingsIntent(
                    requireContext(),
                    DebugFragmentType.APP_DEBUG_SETTINGS
                )?.let {
                    startActivity(it)
                }

                ConfigurableListItemActionType.LOGIN -> startLoginActivity(TAG_ON_BUTTON_LOGIN)
                ConfigurableListItemActionType.LOGOUT -> {
                    // The logout callbacks are empty, and the list is switched to logged out
                    // straight after the call instead of waiting for a callback.
                    AuthApi.get().logout(
                        requireContext(),
                        object : BasicAuthCallback<Void?> {
                            override fun onSuccess(result: Void?) {}

                            override fun onFailure(throwable: Throwable) {}

                            override fun onDismiss() {}
                        },
                        true,
                        TAG_ON_BUTTON_LOGOUT
                    )

                    updateContentIfNeeded(user = null)
                }

                ConfigurableListItemActionType.OPEN_URL -> {
                    item.url?.let { url ->
                        applicationServices.navigator.safeStartActivity(
                            requireContext(),
                            getIntent(requireContext(), url, item.title)
                        )

                        // Opening an enrollment link may change the loyalty state, so refresh it on return
                        forceRefreshLoyaltyStatus = loyaltyEnabled &&
                                isUserLoggedIn() &&
                                item.itemState in ConfigurableListItemState.LOYALYT_UN_ENROLLED_STATES
                    }
                }

                // An empty title is passed here, unlike OPEN_URL, which passes the item's title.
                ConfigurableListItemActionType.USER_ENROLLED -> {
                    item.url?.let { url ->
                        applicationServices.navigator.safeStartActivity(
                            requireContext(),
                            getIntent(requireContext(), url, "")
                        )
                    }
                }

                // Copies upaId to the clipboard under the label "upaId" and confirms with a long
                // toast.
                ConfigurableListItemActionType.UPA_ID -> {
                    val clipboard =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val upaClip = ClipData.newPlainText(UPA_ID_LABEL, upaId)
                    clipboard.setPrimaryClip(upaClip)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.toast_upa_copied),
                        Toast.LENGTH_LONG
                    ).show()
                }

                else -> {}
            }
        }
    }

    /**
     * authCaller is passed to AuthApi as a tag for where the login started; a success defers to
     * the base callback, and a failure is only logged.
     */
    private fun startLoginActivity(authCaller: String) {
        AuthApi.get().startLoginActivity(
            requireContext(),
            object : BaseStartLoginAuthCallback() {

                override fun onSuccess(userSession: UserSession?) {
                    super.onSuccess(userSession)
                }

                override fun onFailure(throwable: Throwable?) {
                    applicationServices.exceptionTracker.logWarningException("Login has failed: " + throwable?.message)
                }
            },
            authCaller
        )
    }

    /**
     * Tracking happens only when the action type has an id; the map keeps insertion order:
     * action_id, item_type, then url if the item has one.
     */
    private fun trackItemClick(item: ConfigurableListItem) {
        item.actionType?.id?.let { id ->
            val properties: MutableMap<String, String> = LinkedHashMap()
            properties[ACTION_ID] = id
            properties[ITEM_TYPE] = item.getItemType()
            item.url?.let { url -> properties[URL] = url }

            applicationServices.mobileInteractionsTracker
                .track(MobileInteractionsTracker.Action.CLICK, ACCOUNT_ITEM_SELECTION, properties)
        }
    }

    /**
     * A "tel:" URL such as "tel:123" becomes an ACTION_DIAL intent, which opens the dialer with
     * the number filled in; every other scheme is resolved by the navigator.
     */
    private fun getIntent(context: Context, url: String, title: String?): Intent? {
        val uri: Uri = url.toUri()
        return if (TEL_SCHEME == uri.scheme) Intent(Intent.ACTION_DIAL, uri)
        else applicationServices.navigator.getIntent(context, uri, title)
    }

    /**
     * Unlike showContent, this only swaps the adapter, keeping the current layout manager and
     * visibility, and it does not handle an empty item list; the title colours are re-applied
     * afterwards.
     */
    private fun updateContent() {
        configurableListConfiguration?.let {
            it.configurableListItem?.let { configurableListItem ->
                val adapter = RecyclerAdapter(
                    configurableListItem.getItems(
                        AbstractApplication.instance.applicationServices.environment.countryCode,
                        isUserLoggedIn(),
                        getUserLoyaltyState()
                    ),
                    recyclerViewTypes
                )
                binding.recyclerView.adapter = adapter
            }
        }

        updateTitleAndStatusBarColor()
    }

    private fun updateTitleAndStatusBarColor() {
        // The tier colours apply only to a logged-in ENROLLED user; a logged-in user whose status
        // has not loaded is UNKNOWN, so they get the default white title and the saved status bar
        // colour.
        if (isUserLoggedIn() && getUserLoyaltyState() == LoyaltyEnrollmentState.ENROLLED) {
            // A missing style or missing colour leaves the current colour in place, so fields of a
            // style are applied independently.
            getLoyaltyTierStyle()?.let { loyaltyTierStyle ->
                loyaltyTierStyle.backgroundColor?.let {
                    binding.title.setBackgroundColor(it)
                    activity?.window?.statusBarColor = it
                }
                loyaltyTierStyle.textColor?.let { binding.title.setTextColor(it) }
            }
        } else {
            binding.title.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            binding.title.setTextColor(applicationServices.brandConfig.defaultColors.configurableListTitleColor)
            originalStatusBarColor?.let { activity?.window?.statusBarColor = it }
        }
    }

    /**
     * Null whenever no status is loaded, so getLoyaltyTierStyle asks the configuration for a style
     * with a null tier.
     */
    override fun getUserLoyaltyTier(): LoyaltyTier? = loyaltyStatus?.loyaltyBalance?.tier

    override fun getLoyaltyTierStyle(): LoyaltyTierStyle? =
        configurableListConfiguration?.getLoyaltyTierStyle(loyaltyTier = getUserLoyaltyTier())

    /**
     * No user maps to UN_ENROLLED, and a logged-in user without a loaded status maps to UNKNOWN.
     */
    override fun getUserLoyaltyState(): LoyaltyEnrollmentState =
        if (actualUser == null) LoyaltyEnrollmentState.UN_ENROLLED else (loyaltyStatus?.enrollmentState
            ?: LoyaltyEnrollmentState.UNKNOWN)

    /**
     * Reads the login live from AuthApi, not from the cached actualUser, so it can differ from
     * what the list was built with until onResume syncs them.
     */
    override fun getUser(): User? = AuthApi.get().userLogged

    companion object {
        private const val UPA_ID_LABEL: String = "upaId"
        private const val REMOTE_KEY_QUERY_PARAM: String = "key"
        private const val TITLE_QUERY_PARAM: String = "title"
        private const val TEL_SCHEME: String = "tel"
        private const val ACCOUNT_ITEM_SELECTION: String = "account-item-selection"
        /**
         * The single Bundle key shared by newInstance and onAttach.
         */
        private const val ARGUMENT_URI: String = "com.ixnerex.whitelabel.fragment.argument.URI"
        private const val TAG_ON_LOYALTY_AUTHENTICATION_ERROR: String =
            "ConfigurableListFragment-onLoyaltyAuthenticationError"
        private const val TAG_ON_BUTTON_LOGIN: String = "ConfigurableListFragment-onActionItemClick"
        private const val TAG_ON_BUTTON_LOGOUT: String = "ConfigurableListFragment-onActionItemClick"
        private const val SOCIAL_DISPATCHER: String = "social-dispatcher"
        private const val ACTION_ID: String = "action_id"
        private const val ITEM_TYPE: String = "item_type"
        private const val URL: String = "url"

        /**
         * Converts the URL to a Uri in the arguments bundle; the key and title query parameters
         * are only read later, in onAttach.
         */
        fun newInstance(url: String) = ConfigurableListFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGUMENT_URI, url.toUri())
            }
        }
    }

}
