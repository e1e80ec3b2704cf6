/*
 * Sets the activity's status bar background color, then sets the status bar icon appearance from a
 * flag.
 */
package com.ixnerex.whitelabel.utils.ui

import android.app.Activity
import androidx.core.view.WindowCompat

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, lightStatusIcons: Boolean, color: Int) {
        activity.window?.statusBarColor = color
        setStatusBarIconsColor(activity, lightStatusIcons)
    }
    private fun setStatusBarIconsColor(activity: Activity, lightStatusIcons: Boolean) {
        val windowInsetsController = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // The flag is inverted because a light appearance means dark icons: lightStatusIcons true
        // sets this to false and gives light icons.
        windowInsetsController.isAppearanceLightStatusBars = !lightStatusIcons
    }
}
