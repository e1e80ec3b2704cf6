/*
 * Contract for recording which badge was shown on which view and reading those records back.
 */
package com.ixnerex.whitelabel.commons.badges.storage

import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel

interface BadgesStorage {

    fun getBadgeStoreModelList(): List<BadgeStorageModel>?
    fun saveViewIdEvent(viewId: String, badgeId: String)
}
