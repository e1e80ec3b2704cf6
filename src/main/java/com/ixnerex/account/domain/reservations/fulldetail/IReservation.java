/*
 * Common contract for a serializable reservation, exposing its identity, product type, dates,
 * currency, destinations and a timeline that carries its state.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public interface IReservation extends Serializable {
	public String getTransactionCode();
	public boolean isComplete();
	/**
	 * Boxed Boolean, so an implementation may return null.
	 */
	public Boolean isRefreshable();
	public Date getInitialDate();
	public String getProductId();
	public ProductType getProductType();
	public ITransactionTimeLine getTransactionTimeline();
	public String getCurrencyCode();
	public Set<String> getDestinationCityIatas();
	
}
