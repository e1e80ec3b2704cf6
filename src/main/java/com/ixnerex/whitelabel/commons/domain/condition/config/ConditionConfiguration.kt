/*
 * Describes the user context that conditions are judged against: country, last Derbia status,
 * Derbia user types and login state. It also supplies the Gson factory that turns a JSON condition
 * into the DespegarCondition subtype named by its "type" field.
 */
package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.commons.domain.condition.DespegarCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.AuthenticationCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.DateCondition
import com.ixnerex.whitelabel.commons.domain.condition.conditions.DerbiaCondition
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes
import com.ixnerex.whitelabel.commons.serialization.RuntimeTypeAdapterFactory
import com.google.gson.TypeAdapterFactory

interface ConditionConfiguration {
    val countryCode: String?
    val lastDerbiaStatus: String?
    val derbiaUsersTypes: DerbiaUsersTypes
    val isLogged: Boolean

    companion object {
        private const val TYPE = "type"

        /**
         * Builds a new factory on each read. A JSON condition with "type": "DERBIA" becomes a
         * DerbiaCondition, and the DATE and AUTHENTICATION tags map the same way.
         */
        val adapterFactory: TypeAdapterFactory
            get() = RuntimeTypeAdapterFactory
                .of(DespegarCondition::class.java, TYPE)
                .registerSubtype(DateCondition::class.java, "DATE")
                .registerSubtype(DerbiaCondition::class.java, "DERBIA")
                .registerSubtype(AuthenticationCondition::class.java, "AUTHENTICATION")
    }

}
