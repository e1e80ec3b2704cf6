/*
 * Describes a gender value with its initial and checks for female or male.
 */
package com.ixnerex.account.api.domain.user;

public interface IGender {

	String getValue();

	String getInitial();

	Boolean isFemale();

	Boolean isMale();

}
