/*
 * A suspending source of the native home model, asked again on each call; callers have to handle
 * null.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

/**
 * A source of the native home configuration; null when the source has none for the current
 * country and A/B branch.
 */
interface HomeConfigServices {
    suspend fun getHomeDto(): HomeDomainModel?
}
