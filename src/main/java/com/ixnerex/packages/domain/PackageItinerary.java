/*
 * Itinerary of a package, made of its routes, a provider and the ticket rules.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackageItinerary implements Serializable {

    private static final long serialVersionUID = -4196428614131391224L;

    private List<PackageRoute> routes;
    private String provider;
    @JsonProperty("ticket_rules")
    private TicketRules ticketRules;

    public void setRoutes(List<PackageRoute> routes) {
        this.routes = routes;
    }

    /**
     * Takes the outbound route to be the first in the list. It throws if routes is null or empty.
     */
    public PackageRoute getOutboundRoute() {
        return routes.get(0);
    }

    /**
     * Takes the inbound route to be the second in the list, so a list holding one route makes this
     * throw.
     */
    public PackageRoute getInboundRoute() {
        return routes.get(1);
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public TicketRules getTicketRules() {
        return ticketRules;
    }

    public void setTicketRules(TicketRules ticketRules) {
        this.ticketRules = ticketRules;
    }

    /**
     * JsonIgnore keeps this derived flag out of Jackson output. It is true only when rules exist
     * and their text is not empty.
     */
    @JsonIgnore
    public boolean hasTicketRules() {
        return ticketRules != null && StringUtils.isNotEmpty(ticketRules.getText());
    }
}
