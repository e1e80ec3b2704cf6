/*
 * Describes one selectable country loaded from remote config, with JSON keys mapped to properties
 * through Jackson annotations, and it also serves as a recycler view item of type "Country".
 * validate rejects an instance by throwing InvalidObjectException at the first check that fails.
 */
package com.ixnerex.whitelabel.home.domain

import android.util.Patterns
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem
import com.fasterxml.jackson.annotation.JsonProperty

data class Country(
    @JsonProperty("country_code") val code: String,
    @JsonProperty("country_name") val name: String,
    @JsonProperty("country_image") val image: String,
    @JsonProperty("country_domain") val countryDomain: String
): RemoteConfigObject, RecyclerViewItem {

    override fun validate() {
        if (code.isBlank()) throw InvalidObjectException("Empty country code")
        if (name.isBlank()) throw InvalidObjectException("Empty country name for code=$code")
        if (image.isBlank()) throw InvalidObjectException("Empty country image for code=$code")
        // The domain must be non-blank and match Android's domain-name pattern as a whole string,
        // since matches needs the entire input to fit.
        if (countryDomain.isBlank() || !domainNameRegex.matches(countryDomain)) throw InvalidObjectException("Empty or invalid country domain for code=$code")
    }

    override fun getItemViewType(): String = "Country"

    companion object {
        /**
         * The regex is compiled once and shared by all instances.
         */
        private val domainNameRegex = Regex(Patterns.DOMAIN_NAME.pattern())
    }
}
