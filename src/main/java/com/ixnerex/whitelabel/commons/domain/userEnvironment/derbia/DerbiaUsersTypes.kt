/*
 * Sorts the current user into trip-related groups by matching their latest trip status against
 * lists of status strings from remote config. The lists are loaded once, when the object is
 * initialized. The status is fetched again on every property read. Matching ignores case. A
 * missing config or status yields false.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object DerbiaUsersTypes {
    private const val AND_USERS_TYPES = "AND_USERS_TYPES"

    private var usersTypesModel: DerbiaUsersTypesModel? =
        RemoteConfig.getObject(AND_USERS_TYPES, DerbiaUsersTypesModel::class.java)

    private val model: DerbiaStatus? get() = AbstractApplication.instance.applicationServices.userEnvironment.readLastUserDerbiaStatus()

    val isUserInTrip: Boolean get() {
        // For example, inTrip ["ACTIVE"] and tripStatus "active" give true, while a null
        // tripStatus never matches.
        return usersTypesModel?.inTrip?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    val isUserPreTrip: Boolean get() {
        return usersTypesModel?.preTrip?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    val isUserBuyer: Boolean get() {
        return usersTypesModel?.buyer?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    val isUserPostPurchase: Boolean get() {
        return usersTypesModel?.postPurchase?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    val isUserMyTripsAwareness: Boolean get() {
        return usersTypesModel?.myTripsAwareness?.any { it.equals(model?.tripStatus, true) } ?: false
    }
}
