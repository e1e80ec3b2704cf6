/*
 * Login choices; the alias is the option value in interaction tracking maps.
 */
package com.ixnerex.auth.tracking

internal enum class LoginOption(val alias: String) {
    FACEBOOK("FacebookLogin"),
    GOOGLE("GooglePlusLogin"),
    DESPEGAR("DespegarLogin")
}
