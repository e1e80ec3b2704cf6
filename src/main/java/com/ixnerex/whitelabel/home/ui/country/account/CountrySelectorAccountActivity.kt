/*
 * Opens a screen that lets the user pick a country while handling account settings: it inflates
 * its own view-binding layout and tells the base activity that it does not need a country to be
 * set already, since choosing one is its job.
 */
package com.ixnerex.whitelabel.home.ui.country.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.home.databinding.WlActivityCountrySelectorAccountBinding

class CountrySelectorAccountActivity : AbstractActivity() {

    private lateinit var binding: WlActivityCountrySelectorAccountBinding

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityCountrySelectorAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Answers false to the base class's country-requirement check, so this screen can be shown
     * before any country exists.
     */
    override fun isCountryRequiredForActivity(): Boolean {
        return false
    }


    companion object {

        /**
         * Get an Intent for a CountrySelectorAccountActivity
         *
         * @param context the context
         *
         * @return Intent
         *
         */
        fun getIntent(context: Context): Intent {
            // Callers build the launch intent here; there are no extras.
            return Intent(context, CountrySelectorAccountActivity::class.java)
        }

    }
}
