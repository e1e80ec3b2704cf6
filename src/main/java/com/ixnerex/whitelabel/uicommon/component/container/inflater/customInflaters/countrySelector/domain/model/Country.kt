/*
 * A Country entry is read from remote configuration through the Jackson property names on its
 * fields, checked by validate, and shown in a recycler list under the view type that
 * CountryViewType registers. validate throws InvalidObjectException at the first field that fails,
 * in the order code, name, image, domain, so a caller only ever sees one problem at a time.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import android.util.Patterns
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem
import com.fasterxml.jackson.annotation.JsonProperty

data class Country(
    @JsonProperty("country_code") val code: String,
    @JsonProperty("country_name") val name: String,
    @JsonProperty("country_image") val image: String,
    @JsonProperty("country_domain") val countryDomain: String,
) : RemoteConfigObject, RecyclerViewItem {
    @Throws(InvalidObjectException::class)
    override fun validate() {
        if (code.isBlank()) {
            throw InvalidObjectException("Empty country code")
        }
        if (name.isBlank()) {
            throw InvalidObjectException("Empty country name for code=$code")
        }
        if (image.isBlank()) {
            throw InvalidObjectException("Empty country image for code=$code")
        }
        // A blank domain and a domain rejected by the pattern both end here with the same message.
        if (countryDomain.isBlank() || !isValidDomain(countryDomain)) {
            throw InvalidObjectException("Empty or invalid country domain for code=$code")
        }
    }

    override fun getItemViewType(): String {
        return CountryViewType.VIEW_TYPE
    }

    companion object {
        /**
         * Patterns.DOMAIN_NAME is treated as possibly null, so the compiled regex is nullable and
         * is built once when the companion is initialised.
         */
        private val domainNameRegex =
            Patterns.DOMAIN_NAME
                ?.pattern()
                ?.toRegex()

        // Without a domain pattern available every domain is accepted
        private fun isValidDomain(countryDomain: String): Boolean = domainNameRegex?.matches(countryDomain) ?: true
    }
}
