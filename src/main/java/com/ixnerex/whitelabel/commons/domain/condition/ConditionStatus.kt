/*
 * Holds a condition's status name and value as nullable Gson-mapped strings.
 */
package com.ixnerex.whitelabel.commons.domain.condition

import com.google.gson.annotations.SerializedName

data class ConditionStatus(@SerializedName("name") val name: String?, @SerializedName("value") val value: String?)
