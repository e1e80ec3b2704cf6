/*
 * Lets the user pick a country during onboarding and closes the host activity with a result that
 * reports the choice. The fragment builds its view model in onCreate and asks it to load
 * countries. In onViewCreated it fills texts, logo and buttons, then collects the view model's
 * state. A load state fills the selector and preselects a position, and a selected state finishes
 * the activity with RESULT_OK or RESULT_SKIP. The A/B branch read at construction decides which
 * text keys are used and whether the close and skip actions appear.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.ixnerex.whitelabel.commons.ab.getBranchCancelableOnboarding
import com.ixnerex.whitelabel.commons.ab.isBranchB
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.home.databinding.WlFragmentCountrySelectorOnBoardingBinding
import com.ixnerex.whitelabel.home.ui.country.onboarding.factory.CountrySelectorViewModelFactory
import com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate.CountryViewState
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter.CountryArrayAdapter
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

import kotlinx.coroutines.launch

class CountrySelectorOnBoardingFragment : AbstractFragment() {

    private lateinit var countrySelectorOnBoardingViewModel: CountrySelectorOnBoardingViewModel

    private lateinit var binding: WlFragmentCountrySelectorOnBoardingBinding
    /**
     * Read from the application singleton while the fragment is constructed, so the application
     * must be set up before any instance is created.
     */
    private val stringResolver: StringResourcesResolver =
        AbstractApplication.getInstance().applicationServices.stringResourcesResolver
    private val countryArrayAdapter by lazy { CountryArrayAdapter() }
    /**
     * Read once per fragment instance, so a branch change only applies to fragments created later;
     * both initView and getText depend on it.
     */
    private val isBranchB: Boolean = AbstractApplication.getInstance().applicationServices.abTestingManager.getBranchCancelableOnboarding().isBranchB()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this fragment, so the view model survives configuration
        // changes, but loadCountries still runs again on every onCreate.
        countrySelectorOnBoardingViewModel =
            ViewModelProvider(
                this,
                CountrySelectorViewModelFactory(AbstractApplication.getInstance())
            )[CountrySelectorOnBoardingViewModel::class.java]
        countrySelectorOnBoardingViewModel.loadCountries()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The last argument is false because the fragment framework adds the returned root to the
        // container itself.
        binding = WlFragmentCountrySelectorOnBoardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so the adapter is attached to the selector before any load state
        // reaches loadCountries.
        initView()
        initObserverState()
    }

    private fun initView() {
        // Uses the brand's selector logo when one is configured; otherwise it shows the auth logo
        // and logs a warning.
        AbstractApplication.getInstance().applicationServices.brandConfig.extras.countrySelectorLogo?.let { logo ->
            ImageLoader.loadImage(logo, binding.logo)
        } ?: run {
            ImageLoader.loadImage(
                AbstractApplication.getInstance().applicationServices.brandConfig.authLogoResId,
                binding.logo
            )
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "logo in the country selection section not configured"
            )
        }

        // The portal-name title is optional; a null result falls back to the default welcome key.
        binding.tvTitle.text = stringResolver.resolveOptionalLocale(
            WELCOME_TITLE,
            getPortalName()
        ) ?: stringResolver.resolveLocale(WELCOME_TITLE_DEFAULT)

        // Branch A uses the original description key and branch B the new one, falling back to the
        // default description if it does not resolve.
        binding.tvDescription.text = getText(
            WELCOME_TITLE_DESCRIPTION,
            WELCOME_TITLE_NEW_DESCRIPTION,
            getPortalName(),
            WELCOME_TITLE_DESCRIPTION_DEFAULT
        )

        binding.tvCountrySelector.text = stringResolver.resolveLocale(TITLE_COUNTRY)

        binding.spCountrySelector.adapter = countryArrayAdapter

        binding.tvCountryDescription.text = stringResolver.resolveLocale(DESCRIPTION_COUNTRY)

        // Shows the configure label on branch A and the next label on branch B.
        binding.btNext.text = getText(BUTTON_CONFIGURE, BUTTON_NEXT)
        binding.btNext.setOnClickListener {
            // Does nothing when nothing is selected or the selected item is not a Country.
            getSelectedCountry()?.let { country ->

                countrySelectorOnBoardingViewModel.selectCountry(country)
            }
        }

        // Only branch B swaps in the new description and reveals the close and skip actions; each
        // of its three actions passes the same selected country to a different view model method.
        if (isBranchB) {
            binding.tvCountryDescription.visibility = View.GONE
            binding.tvCountryDescriptionNew.visibility = View.VISIBLE

            binding.btSkip.text = stringResolver.resolveLocale(BUTTON_SKIP)
            binding.tvCountryDescriptionNew.text = stringResolver.resolveLocale(
                DESCRIPTION_COUNTRY_NEW
            )
            binding.ivbCloseAction.also { ivbCloseAction ->
                ivbCloseAction.visibility = View.VISIBLE
                ivbCloseAction.setOnClickListener {
                    getSelectedCountry()?.let { country ->

                        countrySelectorOnBoardingViewModel.selectCountryClose(country)
                    }
                }
            }
            binding.btSkip.also { btSkip ->
                btSkip.visibility = View.VISIBLE
                btSkip.setOnClickListener {
                    getSelectedCountry()?.let { country ->

                        countrySelectorOnBoardingViewModel.selectCountrySkip(country)
                    }
                }
            }
        }
    }

    private fun initObserverState() {
        // Collection starts in onViewCreated and runs in the fragment's lifecycle scope.
        lifecycleScope.launch {
            countrySelectorOnBoardingViewModel.state.collect { state ->
                when (state) {
                    is CountryViewState.LoadCountries -> {
                        // The state's list is copied into a mutable list because the adapter takes
                        // a MutableList.
                        loadCountries(state.countries.toMutableList(), state.defaultCountrySelectedPosition)
                    }

                    is CountryViewState.SelectedCountry -> {
                        // The state's skip flag decides which result code the host activity
                        // returns.
                        onCountrySelected(state.skip)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The safe cast returns null for any item that is not a Country, so callers can skip the
     * action.
     */
    private fun getSelectedCountry(): Country? {
        return binding.spCountrySelector.selectedItem?.let { country ->
            country as? Country
        }
    }

    internal fun loadCountries(countries: MutableList<Country>, defaultPosition: Int) {
        // The data set is replaced before the selection is set, so defaultPosition indexes into
        // the new list.
        countryArrayAdapter.changeDataSet(countries)
        binding.spCountrySelector.setSelection(defaultPosition)
    }

    internal fun onCountrySelected(skip: Boolean) {
        // Both calls do nothing if the fragment is no longer attached; a skip returns RESULT_SKIP,
        // otherwise RESULT_OK.
        activity?.setResult(if (skip) RESULT_SKIP else Activity.RESULT_OK)
        activity?.finish()
    }

    private fun getPortalName(): String {
        return AbstractApplication.getInstance().applicationServices.brandConfig.portalName
    }

    // Picks the key for the active A/B branch and falls back to the default key when it doesn't resolve.
    private fun getText(
        textA: String,
        textB: String,
        portalName: String? = null,
        default: String = UNDEFINED
    ): String? {
        // textB is used on branch B and textA otherwise, so callers must pass them in that order,
        // e.g. BUTTON_CONFIGURE then BUTTON_NEXT.
        val key = if (isBranchB) textB else textA
        // A non-null portalName switches to the optional resolver, which can yield null and
        // trigger the fallback.
        val text = if (portalName == null) {
            stringResolver.resolveLocale(key)
        } else {
            stringResolver.resolveOptionalLocale(key, getPortalName())
        }
        return text ?: stringResolver.resolveLocale(default)
    }

    companion object {
        /**
         * Public so the caller can tell a skip apart from RESULT_OK when it reads the returned
         * result code.
         */
        const val RESULT_SKIP = 3

        /**
         * The keys below are looked up through the string resolver, not shown to the user as they
         * are.
         */
        private const val WELCOME_TITLE = "KEY_COUNTRY_SELECTOR_WELCOME"
        private const val WELCOME_TITLE_DEFAULT = "KEY_COUNTRY_SELECTOR_WELCOME_DEFAULT"
        private const val WELCOME_TITLE_DESCRIPTION = "KEY_COUNTRY_SELECTOR_WELCOME_DESCRIPTION"
        private const val WELCOME_TITLE_NEW_DESCRIPTION = "KEY_COUNTRY_SELECTOR_NEW_WELCOME_DESCRIPTION"
        private const val WELCOME_TITLE_DESCRIPTION_DEFAULT = "KEY_COUNTRY_SELECTOR_WELCOME_DESCRIPTION_DEFAULT"
        private const val TITLE_COUNTRY = "KEY_COUNTRY_SELECTOR_COUNTRY"
        private const val DESCRIPTION_COUNTRY = "KEY_COUNTRY_SELECTOR_COUNTRY_DESCRIPTION"
        private const val DESCRIPTION_COUNTRY_NEW = "KEY_COUNTRY_SELECTOR_COUNTRY_DESCRIPTION_NEW"
        private const val BUTTON_NEXT = "KEY_BUTTON_NEXT"
        private const val BUTTON_CONFIGURE = "KEY_BUTTON_CONFIGURE"
        private const val BUTTON_SKIP = "KEY_BUTTON_SKIP"
        private const val UNDEFINED = ""
    }
}
