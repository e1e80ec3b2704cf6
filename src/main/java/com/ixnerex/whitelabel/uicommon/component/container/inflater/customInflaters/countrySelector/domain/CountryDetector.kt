package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain

import android.content.Context
import android.telephony.TelephonyManager
import com.ixnerex.whitelabel.commons.utils.getLogger
import java.util.Locale

class CountryDetector(context: Context) {

    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val locale: Locale = context.resources.configuration.locales[0]

    fun getDetectedCountry(defaultCountryIsoCode: String?): String? {
        // Preference order is SIM, then network, then device locale, then the caller's default; a
        // failure or null at one step falls through to the next.
        return detectSIMCountry() ?: detectNetworkCountry() ?: detectLocaleCountry() ?: defaultCountryIsoCode
    }

    private fun detectSIMCountry(): String? {
        return try {
            getLogger()
            // May return an empty string when no SIM is present; empty is mapped to null so the
            // fallback chain continues.
            telephonyManager.simCountryIso?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun detectNetworkCountry(): String? {
        return try {
            getLogger()
            telephonyManager.networkCountryIso?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun detectLocaleCountry(): String? {
        return try {
            // Country can be an empty string for a language-only locale, which is mapped to null
            // so the caller's default is used.
            locale.country.also {
                getLogger()
            }.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
