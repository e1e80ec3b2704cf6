/*
 * Reads carrier details from the TelephonyManager. The SIM operator name is reduced to plain ASCII
 * letters, digits and whitespace. The network operator code is split at START_INDEX into a country
 * code and a network code, with 0 returned when the code is not all digits or too short.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import java.text.Normalizer

internal object SimOperatorFacade {
    private const val MOCK_NETWORK_OPERATION_NAME = "mockNetworkOperationName"
    private const val DEBUG = "debug"
    /**
     * Split point of the operator code: "310260" gives MCC 310 and MNC 260.
     */
    private const val START_INDEX = 3

    fun getSimOperatorName(context: Context): String {
        val manager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        val simOperatorName = manager.simOperatorName
        return simOperatorName.plainString()
    }

    fun getMCC(context: Context): Int {
        val networkOperator = getNetworkOperator(context)
        // An empty string passes isNumeric, but the length check then returns 0; exactly three
        // digits gives an MCC.
        return if (networkOperator.isNumeric() && networkOperator.length >= START_INDEX) {
            val mcc = networkOperator.substring(0, START_INDEX)
            mcc.toInt()
        } else {
            0
        }
    }

    fun getMNC(context: Context): Int {
        val networkOperator = getNetworkOperator(context)
        // Needs more than three characters, so "310" yields MNC 0 while getMCC still returns 310.
        return if (networkOperator.isNumeric() && networkOperator.length > START_INDEX) {
            val mnc = networkOperator.substring(START_INDEX)
            mnc.toInt()
        } else {
            0
        }
    }

    @SuppressLint("HardwareIds")
    private fun getNetworkOperator(context: Context): String {
        return getOriginalNetworkOperator(context)
    }

    private fun getTelephonyManager(context: Context): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    @SuppressLint("HardwareIds")
    private fun getOriginalNetworkOperator(context: Context): String {
        return getTelephonyManager(context).networkOperator
    }

    /**
     * Removes diacritics and no letters or numbers characters
     */
    private fun String.plainString(): String {
        // NFD splits accented letters into a base letter plus a combining mark, which the regex
        // then strips: "Café-Net" becomes "CafeNet".
        val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
        return Regex("[^a-zA-Z0-9\\s]").replace(nfdNormalizedString, "")
    }

    private fun String.isNumeric(): Boolean {
        // Any character not reported as a digit rejects the whole string.
        for (char in this) {
            if (!char.isDigit()) return false
        }
        return true
    }
}
