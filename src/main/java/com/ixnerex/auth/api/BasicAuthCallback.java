/*
 * Interface for asynchronous results: exactly one of onSuccess or onFailure reports the outcome.
 */
package com.ixnerex.auth.api;

public interface BasicAuthCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
