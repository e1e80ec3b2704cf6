/*
 * Contract for suspending badge sources: fetch the badge list, or filter and order a given list.
 */
package com.ixnerex.whitelabel.commons.badges.services

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

interface BadgesService {
    suspend fun getBadgesDto(): List<BadgeModel>?
    suspend fun matcher(badges: List<BadgeModel>?): List<BadgeModel>?
}
