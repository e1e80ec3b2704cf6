/*
 * A condition, read from config, under which a webview is popped. It holds an optional condition
 * type, a case-insensitive regex and a refresh flag. validate requires the regex.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.fasterxml.jackson.annotation.JsonCreator
import kotlin.text.RegexOption

data class PopWebViewCondition(
    val conditionType: ConditionType?,
    val regex: Regex?,
    val notifyRefreshRequired: Boolean,
) : RemoteConfigObject {

    @JsonCreator
    constructor(
        conditionType: String?,
        regex: String?,
        notifyRefreshRequired: Boolean = false,
    ) : this(
        conditionType = conditionType?.let { ConditionType.fromAlias(it) },
        regex = regex?.takeIf { it.isNotBlank() }?.toRegex(RegexOption.IGNORE_CASE),
        notifyRefreshRequired = notifyRefreshRequired
    )

    override fun validate() {
        if (regex == null) {
            throw InvalidObjectException("Invalid empty PopWebViewCondition regex")
        }
    }
}
