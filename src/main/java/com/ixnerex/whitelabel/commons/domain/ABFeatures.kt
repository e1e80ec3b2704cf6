/*
 * Holds two optional lists of names, which Gson reads from the forceControl and forceTest keys.
 */
package com.ixnerex.whitelabel.commons.domain

import com.google.gson.annotations.SerializedName

data class ABFeatures(
        @SerializedName("forceControl") val forceControl: List<String>?,
        @SerializedName("forceTest") val forceTest: List<String>?)
