/*
 * Names five triggers for loading, synching or removing use-case data.
 */
package com.ixnerex.account.usecase;

public enum UseCaseSynchTrigger {
    INITIAL_CACHE_LOAD,
    INITIAL_REMOTE_LOAD,
    INITIAL_REMOTE_SYNCH,
    MANUAL_REMOTE_SYNCH,
    REMOVE_DATA;
}
