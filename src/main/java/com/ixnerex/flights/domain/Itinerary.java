/*
 * Pairs an outbound and an inbound Route, either of which may be null. It exposes their choice
 * numbers and the combined set of their airlines.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IItinerary;
import com.jdroid.java.collections.Sets;

import java.io.Serializable;
import java.util.Set;

public class Itinerary implements Serializable, IItinerary {

	private static final long serialVersionUID = 2934659794556298129L;

	private Route outbound;

	private Route inbound;

	public Itinerary() {
	}

	public Itinerary(Route outbound, Route inbound) {
		this();
		this.outbound = outbound;
		this.inbound = inbound;
	}

	@Override
	public Route getOutbound() {
		return outbound;
	}

	public void setOutbound(Route outbound) {
		this.outbound = outbound;
	}

	@Override
	public Route getInbound() {
		return inbound;
	}

	public void setInbound(Route inbound) {
		this.inbound = inbound;
	}

	@Override
	public boolean hasOutbound() {
		return outbound != null;
	}

	@Override
	public boolean hasInbound() {
		return inbound != null;
	}

	/**
	 * Returns null when the leg is missing, so callers must handle a null Integer.
	 */
	public Integer getOutboundChoice() {
		return outbound != null ? outbound.getChoice() : null;
	}

	public Integer getInboundChoice() {
		return inbound != null ? inbound.getChoice() : null;
	}
	
	/**
	 * A LinkedHashSet keeps outbound airlines first and drops airlines that appear on both legs,
	 * as judged by their equals method.
	 */
	public Set<? extends IAirline> getAirlines() {
		Set<IAirline> airlines = Sets.newLinkedHashSet();
		if (hasOutbound()) {
			airlines.addAll(outbound.getAirlines());
		}
		if (hasInbound()) {
			airlines.addAll(inbound.getAirlines());
		}
		return airlines;
	}

	@Override
	public String toString() {
		return "Itinerary [outbound=" + outbound + ", inbound=" + inbound + "]";
	}

}
