/*
 * Holds one optional forced social id as a string in app-private shared preferences, with save,
 * read and wipe. create opens the preferences file and wraps it in ForcedSocialIdStorageImpl. The
 * file name and the entry key are the same string.
 */
package com.ixnerex.whitelabel.commons.forcedSocialId

import android.content.Context

interface ForcedSocialIdStorage {

    fun save(forcedSocialId: String)

    fun get(): String?

    fun wipe()

    companion object {

        private const val FORCED_SOCIAL_ID_PREFERENCES = "FORCED_SOCIAL_ID_DATA_KEY"

        const val FORCED_SOCIAL_ID_DATA_KEY = "FORCED_SOCIAL_ID_DATA_KEY"

        fun create(context: Context): ForcedSocialIdStorage {
            // Uses the application context, so the preferences opened match whichever context the
            // caller passes.
            val sharedPreferences = context.applicationContext.getSharedPreferences(FORCED_SOCIAL_ID_PREFERENCES,
                    Context.MODE_PRIVATE)
            return ForcedSocialIdStorageImpl(sharedPreferences)
        }
    }

}
