/*
 * Lets Jackson build the login white-label settings from snake_case JSON keys and lets the result
 * act as a remote config object. Every field is handed unchanged to LoginWLModel.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.model.ContentContextContainer
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.fasterxml.jackson.annotation.JsonProperty

class AppLoginWLModel(@JsonProperty("domain") domain: String,
                      @JsonProperty("channel") channel: String,
                      @JsonProperty("company_id") companyId: String,
                      @JsonProperty("login_company_id") loginCompanyId: String,
                      @JsonProperty("google") google: Boolean,
                      @JsonProperty("facebook") facebook: Boolean,
                      @JsonProperty("google_one_tap") googleOneTap: Boolean,
                      @JsonProperty("contexts") contexts: ContentContextContainer) :
        LoginWLModel(domain, channel, companyId, loginCompanyId, google, facebook, googleOneTap, contexts), RemoteConfigObject {

    /**
     * No check is made, so any deserialized values are accepted as they are.
     */
    override fun validate() = Unit

}
