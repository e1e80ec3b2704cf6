/*
 * Saves, reads and removes the forced social id in the given SharedPreferences, always under
 * FORCED_SOCIAL_ID_DATA_KEY.
 */
package com.ixnerex.whitelabel.commons.forcedSocialId

import android.content.SharedPreferences

/**
 * When sharedPreferences is null, every call does nothing and get returns null.
 */
class ForcedSocialIdStorageImpl(private var sharedPreferences: SharedPreferences?) : ForcedSocialIdStorage {

    override fun save(forcedSocialId: String) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        sharedPreferences?.edit()?.putString(ForcedSocialIdStorage.FORCED_SOCIAL_ID_DATA_KEY, forcedSocialId)?.apply()
    }

    override fun get(): String? {
        return sharedPreferences?.getString(ForcedSocialIdStorage.FORCED_SOCIAL_ID_DATA_KEY, null)
    }

    override fun wipe() {
        sharedPreferences?.edit()?.remove(ForcedSocialIdStorage.FORCED_SOCIAL_ID_DATA_KEY)?.apply()
    }
}
