/*
 * Request body that starts a car checkout, carrying the chosen search item id and a fraud-check
 * session id under the snake_case JSON keys set by the annotations.
 */
package com.ixnerex.cars.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarStartCheckoutData {
    
    @JsonProperty(value="search_item_id")
    private String searchItemId;
    
    @JsonProperty(value="threat_metrix_session_id")
    private String threatMetrixSessionId; 

    public String getSearchItemId() {
        return searchItemId;
    }

    public void setSearchItemId(String searchItemId) {
        this.searchItemId = searchItemId;
    }

    public String getThreatMetrixSessionId() {
        return threatMetrixSessionId;
    }

    public void setThreatMetrixSessionId(String threatMetrixSessionId) {
        this.threatMetrixSessionId = threatMetrixSessionId;
    }

}
