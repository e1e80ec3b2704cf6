/*
 * Holds a currency entity with its description, country, ratio, symbol, mask and last update time.
 * It is filled through setters or from JSON, where country_id and last_update are mapped to
 * camelCase fields. Of the ICurrency methods, it implements getRatio and getMask here.
 */
package com.ixnerex.core.domain.currency;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.commons.repository.Entity;

import java.util.Date;

/**
 * A currency as the mapi-cross travellers kit serves it: its code as id (for example USD), its description, the country
 * that issues it, its ratio to the dollar, its symbol and mask, and when that ratio was last updated.
 */
public class Currency extends Entity implements ICurrency {

	private static final long serialVersionUID = -4766283153360587409L;

	private String description;

	@JsonProperty("country_id")
	private String countryId;

	/**
	 * A boxed Float, so a currency without a ratio reads back as null.
	 */
	private Float ratio;
	private String symbol;
	private String mask;

	@JsonProperty("last_update")
	private Date lastUpdate;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@Override
	public Float getRatio() {
		return ratio;
	}

	public void setRatio(Float ratio) {
		this.ratio = ratio;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * The database keeps a currency's symbol and not its mask (see CurrencyRepository): one read back from it shows its
	 * symbol.
	 */
	@Override
	public String getMask() {
		// For example, a currency with symbol "$" and no mask returns "$"; once a mask is set, the
		// mask wins.
		return mask != null ? mask : symbol;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
