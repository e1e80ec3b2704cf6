/*
 * Holds a signed-in user's optional name, email and picture values.
 */
package com.ixnerex.whitelabel.account.model.session

data class AccountUserSessionDto(
    val name: String?,
    val email: String?,
    val picture: String?,
)
