/*
 * Pairs an airline id with its name, both fixed in the constructor since there are no setters, and
 * returns them through the IAirline getters.
 */
package com.ixnerex.account.domain;

import com.ixnerex.flights.api.domain.IAirline;

import java.io.Serializable;

/**
 * The airline of a reserved flight segment: its code and name.
 */
public class Airline implements IAirline, Serializable {

	private static final long serialVersionUID = -2206181398730521675L;

	private String id;
	private String name;

	public Airline(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}
}
