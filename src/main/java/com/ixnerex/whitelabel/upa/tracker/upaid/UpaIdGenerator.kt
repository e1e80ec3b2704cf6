/*
 * Loads upaId once through UpaIdRepositoryImpl, built on the tracker's shared preferences, and
 * keeps it in memory for later calls.
 */
package com.ixnerex.whitelabel.upa.tracker.upaid

import android.content.Context

import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.utils.context.upaid.repository.UpaIdRepositoryImpl

internal object UpaIdGenerator {
    private var upaId: String? = null

    fun getUpaId(context: Context): String? {

        // A null result is not kept, so the lookup runs again on the next call.
        if (upaId == null) {
            val sharedPreferences = UpaTracker.getSharedPreferences(context)
            upaId = UpaIdRepositoryImpl.getInstance(
                sharedPreferences = sharedPreferences
            ).getUpaId()
        }

        return upaId
    }
}
