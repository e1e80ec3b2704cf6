/*
 * Carries the remote login values, and its validate accepts any content without checking fields.
 */
package com.ixnerex.whitelabel.config.auth

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

class RemoteLoginConfig(val domain: String, val companyId: String, val loginCompanyId: String): RemoteConfigObject {
    override fun validate() {
    }
}
