/*
 * Holds the request data for starting a package checkout: an id and a session id sent as
 * threat_metrix_session_id.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PackagesStartCheckoutData {

    private String id;
    @JsonProperty("threat_metrix_session_id")
    private String threatMetrixSessionId;

    /**
     * No-argument constructor so that a framework can create the object before setting its fields.
     */
    public PackagesStartCheckoutData() {
    }

    /**
     * The productId argument becomes id, so the JSON id field carries the product id.
     */
    public PackagesStartCheckoutData(String productId, String threatMetrixSessionId) {
        this.id = productId;
        this.threatMetrixSessionId = threatMetrixSessionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getThreatMetrixSessionId() {
        return this.threatMetrixSessionId;
    }

    public void setThreatMetrixSessionId(String threatMetrixSessionId) {
        this.threatMetrixSessionId = threatMetrixSessionId;
    }

}
