/*
 * Login methods, reported by these aliases as the option value.
 */
package com.ixnerex.whitelabel.auth.tracking

enum class LoginOption constructor(val alias: String) {
    FACEBOOK("FacebookLogin"), GOOGLE("GooglePlusLogin"), DESPEGAR("DespegarLogin"), GOOGLE_ONE_TAP("GoogleOneTapLogin")
}
