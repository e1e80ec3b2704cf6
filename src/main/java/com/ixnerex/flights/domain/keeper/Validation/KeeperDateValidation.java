/*
 * Both bounds stay as the strings received. Nothing here parses them or checks that from comes
 * before to.
 */
package com.ixnerex.flights.domain.keeper.Validation;

/**
 * Range of dates a date field accepts, as the keeper sends them.
 */
public class KeeperDateValidation extends KeeperValidation {

	private static final long serialVersionUID = -4618016934036950232L;

	private String from;

	private String to;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
