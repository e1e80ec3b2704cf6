/*
 * Reads device build fields and the app's package info once at construction and exposes them as
 * read-only properties, plus a form-factor label.
 */
package com.ixnerex.whitelabel.upa.tracker.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

internal class AndroidUtils(context: Context) {
    val deviceBrandName: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL
    val platformVersion: String = Build.VERSION.RELEASE
    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val appVersionCode: Int = packageInfo.versionCode
    val deviceType: String = getDeviceType(context)

    private fun getDeviceType(context: Context): String {
        val smallestScreenWidthDp = context.resources.configuration.smallestScreenWidthDp
        // The bound is strict: a smallest width of 601 dp gives TABLET, while 600 dp gives
        // SMARTPHONE.
        return if (smallestScreenWidthDp > 600) "TABLET" else "SMARTPHONE"
    }
}
