/*
 * Suspending operations to read widget data, force a fresh fetch, or clear the stored data.
 */
package com.ixnerex.whitelabel.widget.repository

import com.ixnerex.whitelabel.widget.model.WidgetResponse

interface WidgetRepository {
    suspend fun getWidgetData(): WidgetResponse?
    suspend fun updatedData(): WidgetResponse?
    suspend fun wipeData()
}
