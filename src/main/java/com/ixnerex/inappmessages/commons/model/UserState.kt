/*
 * Immutable pair of boolean flags for the user's login and first-open state.
 */
package com.ixnerex.inappmessages.commons.model

data class UserState(
    val userIsLogged: Boolean,
    val isFirstOpenApp: Boolean
)
