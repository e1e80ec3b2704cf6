/*
 * Keeps the sale period as server strings, unparsed, beside the period_info text, with the
 * sold_out flag held as a primitive boolean.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * When a sale runs (start and end as the server formats them, plus a text to show) and whether it
 * is sold out.
 */
public class SalePromotionDetailInfo implements Serializable {

	private static final long serialVersionUID = -4031768512660718470L;

	/**
	 * Nothing here compares start with end or with the current time.
	 */
	private String start;

	private String end;

	@JsonProperty("period_info")
	private String periodInfo;

	/**
	 * A primitive, so a payload without sold_out leaves the sale marked as not sold out.
	 */
	@JsonProperty("sold_out")
	private boolean soldOut;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getPeriodInfo() {
		return periodInfo;
	}

	public void setPeriodInfo(String periodInfo) {
		this.periodInfo = periodInfo;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}
}
