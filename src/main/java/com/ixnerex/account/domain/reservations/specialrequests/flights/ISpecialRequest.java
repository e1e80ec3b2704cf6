/*
 * Contract for a special request with a code, a description and nested subtypes of the same kind.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import java.util.List;

public interface	ISpecialRequest {

	String					getCode();

	String					getDescription();

	List<ISpecialRequest>	getSubTypes();
}
