package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object DerbiaUsersTypes {
    private const val AND_USERS_TYPES = "AND_USERS_TYPES"

    /**
     * Read once, when this object is first accessed; later remote config changes are not seen
     * here, and a missing or null entry makes every check below return false.
     */
    private var usersTypesModel: DerbiaUsersTypesModel? =
        RemoteConfig.getObject(AND_USERS_TYPES, DerbiaUsersTypesModel::class.java) as DerbiaUsersTypesModel?

    private val model: DerbiaStatus? = AbstractApplication.instance.applicationServices.userEnvironment.readLastUserDerbiaStatus()

    fun isUserInTrip(): Boolean {
        // Matching ignores case; a null tripStatus matches nothing, so the result is false.
        return usersTypesModel?.inTrip?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    fun isUserPreTrip(): Boolean {
        return usersTypesModel?.preTrip?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    fun isUserBuyer(): Boolean {
        return usersTypesModel?.buyer?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    fun isUserPostPurchase(): Boolean {
        return usersTypesModel?.postPurchase?.any { it.equals(model?.tripStatus, true) } ?: false
    }

    fun isUserMyTripsAwareness(): Boolean {
        return usersTypesModel?.myTripsAwareness?.any { it.equals(model?.tripStatus, true) } ?: false
    }
}
