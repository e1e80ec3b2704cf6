/*
 * Looks up this app's own PackageInfo through the PackageManager, choosing the flag-passing
 * overload by platform version.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

internal object PackageInfoProvider {

    fun getPackageInfo(
        context: Context,
        flags: Int = 0,
    ): PackageInfo? {
        return try {
            // From Android 13 the flags must be wrapped in PackageInfoFlags, which takes a Long;
            // older releases take the Int directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(flags.toLong())
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, flags)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package yields null instead of an exception, so callers must handle the
            // null result.
            null
        }
    }
}
