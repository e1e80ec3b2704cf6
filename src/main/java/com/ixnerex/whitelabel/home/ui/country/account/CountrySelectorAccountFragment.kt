/*
 * Shows the available countries in a three-column grid and saves the one the user taps. On view
 * creation it sets up the toolbar, asks the view model to load, and watches its LiveData. A
 * LOADING resource shows the spinner container, and a SUCCESS resource swaps it for the grid. A
 * tap goes through the CountrySelectorClick callback, which updates the country through the
 * application services and closes the host activity with RESULT_OK.
 */
package com.ixnerex.whitelabel.home.ui.country.account

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.domain.Status
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerAdapter
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.databinding.WlFragmentCountrySelectorAccountBinding
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.CountryViewType

class CountrySelectorAccountFragment : AbstractFragment(), CountryViewType.CountrySelectorClick {

    private lateinit var binding: WlFragmentCountrySelectorAccountBinding
    private lateinit var countrySelectorAccountViewModel: CountrySelectorAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model lasts across view recreation, but load()
        // below runs again each time the view is built.
        countrySelectorAccountViewModel = ViewModelProvider(this)[CountrySelectorAccountViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WlFragmentCountrySelectorAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolBar(getString(R.string.wlCountrySelectionTitle))
        countrySelectorAccountViewModel.load()

        // The observer is bound to the host activity's lifecycle, not to the fragment's view
        // lifecycle. Any status other than SUCCESS or LOADING leaves the screen unchanged.
        countrySelectorAccountViewModel.loadCountries.observe(requireActivity())  { resource ->
            when (resource.status) {
                // Assumes a SUCCESS resource always carries a non-null list; a null would throw
                // here.
                Status.SUCCESS ->  { showContent(resource.data!!) }
                Status.LOADING -> { showLoadingScreen() }
                else -> {}
            }
        }
    }

    private fun showLoadingScreen() {
        binding.recyclerView.visibility = View.GONE
        binding.loadingContainer.visibility = View.VISIBLE
    }

    private fun showContent(countries: List<Country>) {
        val context = requireContext()
        // A single view type renders every item and sends taps back to this fragment through
        // onCountryClick.
        val listCountry = listOf(CountryViewType(context,this))
        val adapter = RecyclerAdapter(items = countries, recyclerViewTypes = listCountry)
        // Three columns, so for example seven countries fill three rows (3, 3, 1).
        binding.recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.visibility = View.VISIBLE
        binding.loadingContainer.visibility = View.GONE
    }

    override fun onCountryClick(country: Country) {
        // Stores the chosen code before the activity finishes, so the caller can read the new
        // country once it gets the result.
        AbstractApplication.getInstance().applicationServices.updateCountry(country.code, true)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun configureToolBar(title: String) {
        val toolBar = binding.toolBarLayout.toolBar
        toolBar.title = title
        // Clearing the icon removes the toolbar's back navigation, so leaving this screen normally
        // means choosing a country.
        toolBar.navigationIcon = null
    }
}
