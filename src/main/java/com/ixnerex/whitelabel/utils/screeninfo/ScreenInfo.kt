/*
 * Answers screen-size questions for a Context. Two checks read boolean resources whose values come
 * from the active resource configuration, and a third combines them. The device type compares the
 * smallest screen width in dp against a fixed threshold.
 */
package com.ixnerex.whitelabel.utils.screeninfo

import android.content.Context
import com.ixnerex.whitelabel.utils.R

object ScreenInfo {

    private const val TABLET = "TABLET"
    private const val PHONE = "PHONE"
    private const val SIX_HUNDRED_DP = 600

    fun isBetween7And10Inches(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isLessThan7Inches)
    }

    fun is10Inches(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.is10Inches)
    }

    fun is7InchesOrLarger(context: Context): Boolean {
        // True if either resource flag is set; the is10Inches resource is read only when the first
        // flag is false.
        return isBetween7And10Inches(context) || is10Inches(context)
    }

    fun getDeviceType(context: Context): String {
        // The comparison is strictly greater than: a smallest width of 600 dp gives PHONE, and 601
        // dp gives TABLET.
        return if (context.resources.configuration.smallestScreenWidthDp > SIX_HUNDRED_DP) TABLET else PHONE
    }
}
