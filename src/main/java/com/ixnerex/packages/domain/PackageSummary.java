/*
 * Serializable, read-only contract for a package's arrival and departure dates, night count, city,
 * provider, passenger count and commercial policy text.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;
import java.util.Date;

public interface PackageSummary extends Serializable {

	public Date getArrivalDate();

	public Date getDepartureDate();

	public Integer getNights();

	public String getCityName();

	public String getProvider();

	public Integer getPassengers();

	public String getCommercialPolicyDescription();

}
