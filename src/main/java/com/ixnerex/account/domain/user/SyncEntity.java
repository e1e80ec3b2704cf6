/*
 * Base for entities that track whether local changes must be sent. Status defaults to
 * SYNCHRONIZED, and hasToSync is true only while it is PENDING.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class SyncEntity extends Entity {

	private static final long serialVersionUID = 8938614774831347762L;

	@JsonIgnore
	protected SyncStatus syncStatus = SyncStatus.SYNCHRONIZED;

	public SyncStatus getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(SyncStatus syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * Call before sending. The prefix comes from the user manager singleton's
	 * getUserLocalIdentifier, and a null id is left as it is.
	 */
	public void prepareToSync() {
		if (id != null && id.startsWith(AccountDespegarUserManager.get().getUserLocalIdentifier())) {
			// Locally generated ids are cleared before syncing
			id = null;
		}
	}

	public boolean hasToSync() {
		return SyncStatus.PENDING == syncStatus;
	}
}
