/*
 * A serializable holder for a single email address string, read through getEmail.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface IEmail extends Serializable {

	String getEmail();
	
}
