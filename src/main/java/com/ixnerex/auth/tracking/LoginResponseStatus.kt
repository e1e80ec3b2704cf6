/*
 * Login outcome; the alias is sent as the status value in tracking.
 */
package com.ixnerex.auth.tracking

internal enum class LoginResponseStatus(val alias: String) {
    SUCCESS("success"),
    ERROR("error")
}
