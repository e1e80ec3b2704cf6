/*
 * Supplies the current User through one getter whose result may be null.
 */
package com.ixnerex.whitelabel.uicommon.domain.profile

import com.ixnerex.whitelabel.auth.model.User

interface UserDataProvider {
    fun getUser(): User?
}
