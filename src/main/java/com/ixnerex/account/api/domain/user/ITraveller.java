/*
 * A serializable traveller profile that exposes names, document, gender, nationality, identifier,
 * age and birth date through getters only.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;
import java.util.Date;

public interface ITraveller extends Serializable {

	String getFirstName();

	String getLastName();

	String getFullName();

	IDocument getDocument();

	IGender getGender();

	String getNationality();

	String getId();

	Integer getAge();

	Date getBirthDate();

}
