/*
 * Maps a gross-income JSON response into room-pack payment details keyed by room-pack ID, plus the
 * state name. setItems stamps each detail with its own key so the values carry their ID once
 * detached from the map. getAllNormalizedPaymentOptions then flattens every detail's options into
 * one list.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrossIncomeResponse {

    private Map<String, RoomPackCheckoutPaymentDetail> items;

    /**
     * Read from the JSON key "province", whose value arrives as a nested State object rather than
     * a plain string.
     */
    @JsonProperty("province")
    private String stateName;

    public Map<String, RoomPackCheckoutPaymentDetail> getItems() {
        return items;
    }

    /**
     * A LinkedHashMap keeps the response's entry order, which the flattened option list then
     * follows.
     */
    public void setItems(LinkedHashMap<String, RoomPackCheckoutPaymentDetail> items) {
        this.items = items;

        if (hasItems()) {
            Set<Map.Entry<String, RoomPackCheckoutPaymentDetail>> entries = this.items.entrySet();
            for (Map.Entry<String, RoomPackCheckoutPaymentDetail> entry : entries) {
                // For example, the entry "rp1" gets roomPackId "rp1"; a null value here would
                // throw.
                entry.getValue().setRoomPackId(entry.getKey());
            }
        }
    }

    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        // Null or empty items give a new empty list instead of null.
        return hasItems() ? RoomPackCheckoutPaymentDetail.getAllNormalizedPaymentOptions(items.values()) : Lists.<NormalizedPaymentOption> newArrayList();
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(State state) {
        // Keeps only the nested description; a null State leaves stateName null.
        stateName = (state != null) ? state.getName() : null;
    }

    private boolean hasItems() {
        return (items != null) && (!items.isEmpty());
    }

    public static class State {

        @JsonProperty("description")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
