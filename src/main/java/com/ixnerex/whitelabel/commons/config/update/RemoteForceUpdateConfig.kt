/*
 * Remote config for update prompts, mapped from snake_case JSON by Jackson. It decides whether the
 * running version is below the forced or suggested threshold, and how long to wait between checks.
 */
package com.ixnerex.whitelabel.commons.config.update

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.fasterxml.jackson.annotation.JsonProperty

class RemoteForceUpdateConfig(
    @JsonProperty("country_code") val countryCode: String?,
    @JsonProperty("suggested_update_version")val suggestedUpdateVersion: Long?,
    @JsonProperty("forced_update_version") val forcedUpdateVersion: Long?,
    @JsonProperty("suggested_update_text") val suggestedUpdateText: String?,
    @JsonProperty("forced_update_text") val forcedUpdateText: String?,
    @JsonProperty("app_link") val appLink: String?,
    @JsonProperty("waiting_for_check_minutes") private val waitingForCheckMinutes: Int?): RemoteConfigObject {

    /**
     * A missing value falls back to 360 minutes, which is 21,600,000 ms.
     */
    val millisBeforeCheck get() = (waitingForCheckMinutes ?: 360) * 60000

    /**
     * True only when a threshold is set and the version is strictly below it: 41 against 42 is
     * true, 42 is false, and null is false.
     */
    fun forceVersionMatches(version: Int) =
        forcedUpdateVersion?.let { version < it } ?: false

    fun suggestedVersionMatches(version: Int) =
        suggestedUpdateVersion?.let { version < it } ?: false

    /**
     * Any content is accepted.
     */
    override fun validate() = Unit

}
