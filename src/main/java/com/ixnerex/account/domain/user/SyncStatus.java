/*
 * The two sync states: SyncEntity starts at SYNCHRONIZED, and PENDING is the only state for which
 * hasToSync returns true.
 */
package com.ixnerex.account.domain.user;

public enum SyncStatus {
	SYNCHRONIZED, PENDING
}
