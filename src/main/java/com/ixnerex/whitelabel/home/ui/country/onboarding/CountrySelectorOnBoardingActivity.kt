/*
 * Hosts the country-selection onboarding screen by inflating its layout, and marks itself as not
 * needing a chosen country, since it is where one gets chosen. Its companion builds the launch
 * intent and reduces a country list to a decision: a list of exactly one yields that country's
 * code to use directly, and only longer lists turn selection on, so an empty list gives neither.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.home.databinding.WlActivityCountrySelectorOnBoardingBinding
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

class CountrySelectorOnBoardingActivity : AbstractActivity() {

    private lateinit var binding: WlActivityCountrySelectorOnBoardingBinding

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityCountrySelectorOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun isCountryRequiredForActivity(): Boolean {
        return false
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, CountrySelectorOnBoardingActivity::class.java)
        }

        /**
         * Returns the code only when the list has exactly one entry, e.g. [X] gives X's code,
         * while [] or [X, Y] give null.
         */
        fun getUniqueCountryCode(countries: List<Country>): String? {
            return if (countries.size == 1) {
                countries[0].code
            } else {
                null
            }
        }

        fun isCountrySelectionEnabled(countries: List<Country>): Boolean {
            // True only for two or more countries, so an empty or single-entry list turns
            // selection off.
            return countries.size > 1
        }
    }
}
