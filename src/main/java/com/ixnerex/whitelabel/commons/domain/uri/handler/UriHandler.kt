/*
 * Holds one remote-config rule that sends URIs matching a regex to a controller, navigation style
 * and target ids. Jackson builds it through the string constructor, which parses the regex and
 * aliases. The requirement list then becomes three boolean flags when the object is created.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.fasterxml.jackson.annotation.JsonCreator

data class UriHandler(
    val regex: Regex?,
    val controllerType: ControllerType?,
    val navigationType: NavigationType?,
    val tabId: String?,
    val nativeId: String?,
    val customWebviewId: String?,
    val navigationTitle: String?,
    val onlyActiveCountries: String?,
    val onlyActiveSinceBuildNumber: Int?,
    val requirements: List<Requirement>?
) : RemoteConfigObject {
    /**
     * A null or blank regex becomes null, and patterns ignore case. Unknown controller or
     * navigation aliases become null, and unknown requirements are dropped, so
     * ["mustSkipAllNavigation", "x"] yields [MUST_SKIP_ALL_NAVIGATION] plus one logged warning.
     */
    @JsonCreator
    constructor(
        regex: String?,
        controllerType: String?,
        navigationType: String?,
        tabId: String?,
        nativeId: String?,
        customWebviewId: String?,
        navigationTitle: String?,
        onlyActiveCountries: String?,
        onlyActiveSinceBuildNumber: Int?,
        requirements: List<String>?
    ) : this(
        regex?.takeIf { it.isNotBlank() }?.let { Regex(it, RegexOption.IGNORE_CASE) },
        controllerType?.let { ControllerType.fromAlias(it) },
        navigationType?.let { NavigationType.fromAlias(it) },
        tabId,
        nativeId,
        customWebviewId,
        navigationTitle,
        onlyActiveCountries,
        onlyActiveSinceBuildNumber,
        requirements?.mapNotNull { Requirement.fromAlias(it) }
    )

    /**
     * A null requirements list counts as having none.
     */
    private fun hasRequirement(requirement: Requirement) =
        requirements?.contains(requirement) ?: false

    override fun validate() = Unit

    /**
     * Computed once at construction, after the constructor property requirements has been set.
     */
    val notInWLDomain: Boolean = hasRequirement(Requirement.NOT_IN_WL_DOMAIN)

    val mustMatchPathAndQuery: Boolean = hasRequirement(Requirement.MUST_MATCH_PATH_AND_QUERY)

    val mustSkipAllNavigation: Boolean = hasRequirement(Requirement.MUST_SKIP_ALL_NAVIGATION)
}
