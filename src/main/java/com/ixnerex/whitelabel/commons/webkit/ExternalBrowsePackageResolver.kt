/*
 * Finds which installed app would open an ordinary https link by resolving a browsable VIEW intent
 * for a fixed URL and returning that activity's package name.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri

object ExternalBrowsePackageResolver {

    private const val EXTERNAL_URI = "https://www.google.com/"

    fun resolveExternalPackageName(context: Context): String? {
        val intent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse(EXTERNAL_URI))

        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        // Prefers a match flagged isDefault, then the first match; null when nothing resolves.
        val defaultResolveInfo = resolveInfos.firstOrNull { it.isDefault } ?: resolveInfos.firstOrNull()
        return defaultResolveInfo?.activityInfo?.packageName
    }

}
