/*
 * Guesses whether the app runs on an emulator by matching Build manufacturer, model, hardware,
 * product, fingerprint, board, brand and device values against known emulator markers. The first
 * answer is stored and reused for later calls.
 */
package com.ixnerex.whitelabel.upa.tracker.utils

import android.os.Build

import com.ixnerex.whitelabel.upa.tracker.UpaTracker

internal object EmulatorUtils {
    private var emulator: Boolean? = null

    @Suppress("DEPRECATION")
    fun isEmulator(): Boolean {
        // Once a result is stored, Build values are not read again.
        if (emulator != null) {
            return emulator!!
        }
        var result = false
        // Any true check ends the evaluation early, so later checks are skipped.
        try {
            result = Build.MANUFACTURER.contains("Genymotion") || hasEmulatorModel() ||
                hasEmulatorHardware() || hasEmulatorProduct() ||
                Build.FINGERPRINT.startsWith("generic") ||
                Build.BOARD.lowercase().contains("nox") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        } catch (e: Exception) {
            // On an exception the device is treated as not an emulator, and that false is stored
            // like any other result.
            UpaTracker.logWarningException("Unexpected exception checking if device is emulator", e)
        }
        emulator = result
        return result
    }

    private fun hasEmulatorModel(): Boolean {
        // Only the droid4x check ignores case; the other model checks are case-sensitive.
        val modelContains = Build.MODEL.contains("google_sdk") ||
            Build.MODEL.lowercase().contains("droid4x") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86")
        return modelContains
    }

    @Suppress("DEPRECATION")
    private fun hasEmulatorHardware(): Boolean {
        // Goldfish and vbox86 must match exactly, while nox may appear anywhere in any case.
        val hardwareContains = Build.HARDWARE == "goldfish" || Build.HARDWARE == "vbox86" || Build.HARDWARE.lowercase().contains("nox")
        return hardwareContains
    }

    @Suppress("DEPRECATION")
    private fun hasEmulatorProduct(): Boolean {
        // Exact product names are compared case-sensitively; only the nox check lowercases first.
        val productContains = (
            Build.PRODUCT == "sdk" ||
                Build.PRODUCT == "google_sdk" ||
                Build.PRODUCT == "sdk_x86" ||
                Build.PRODUCT == "vbox86p" ||
                Build.PRODUCT.lowercase().contains("nox")
            )
        return productContains
    }
}
