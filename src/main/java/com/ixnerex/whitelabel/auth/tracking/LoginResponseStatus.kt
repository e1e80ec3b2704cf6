/*
 * Outcome of a login response, sent by alias as the status.
 */
package com.ixnerex.whitelabel.auth.tracking

enum class LoginResponseStatus constructor(val alias: String) {
    SUCCESS("success"), ERROR("error")
}
