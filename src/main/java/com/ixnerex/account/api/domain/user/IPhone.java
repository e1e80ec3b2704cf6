/*
 * A serializable phone number made of country code, area code and number. Only the area code and
 * the type can be changed.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IPhone extends Serializable {

	String getCountryCode();

	String getAreaCode();

	void setAreaCode(String areaCode);

	String getNumber();

	void setType(String type);

	String getType();
	
}
