/*
 * Enumerates three return types, OID, CODE and NAME, with no behavior.
 */
package com.ixnerex.checkout.v1.domain;

public enum StateReturnType {

	OID, CODE, NAME;
}
