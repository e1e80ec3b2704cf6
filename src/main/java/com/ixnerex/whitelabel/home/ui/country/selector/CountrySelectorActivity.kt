/*
 * Hosts the country selection screen and reports that it needs no country to be set. Its companion
 * helpers decide from a country list whether selection is needed: a single country gives its code
 * directly, while two or more enable the selector.
 */
package com.ixnerex.whitelabel.home.ui.country.selector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.home.databinding.WlActivityCountrySelectorBinding
import com.ixnerex.whitelabel.home.domain.Country

class CountrySelectorActivity : AbstractActivity() {

    private lateinit var binding: WlActivityCountrySelectorBinding

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityCountrySelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun isCountryRequiredForActivity(): Boolean = false

    companion object {
        fun getIntent(context: Context) = Intent(context, CountrySelectorActivity::class.java)

        /**
         * An empty list and a list of two or more both give null.
         */
        fun getUniqueCountryCode(countries: List<Country>): String? = if (countries.size == 1) countries[0].code else null

        fun isCountrySelectionEnabled(countries: List<Country>): Boolean = countries.size > 1
    }
}
