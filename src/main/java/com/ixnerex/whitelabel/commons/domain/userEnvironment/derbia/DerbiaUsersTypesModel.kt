/*
 * Holds the status-string lists that DerbiaUsersTypes reads from remote config, one per user
 * group, each mapped by Gson from the JSON key of the same name.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.google.gson.annotations.SerializedName

data class DerbiaUsersTypesModel(
        @SerializedName("inTrip") val inTrip: List<String>,
        @SerializedName("preTrip") val preTrip: List<String>,
        @SerializedName("buyer") val buyer: List<String>,
        @SerializedName("postPurchase") val postPurchase: List<String>,
        @SerializedName("myTripsAwareness") val myTripsAwareness: List<String>,
        ) : RemoteConfigObject {
    /**
     * Performs no checks, so the model is accepted as deserialized.
     */
    override fun validate() {
    }
}
