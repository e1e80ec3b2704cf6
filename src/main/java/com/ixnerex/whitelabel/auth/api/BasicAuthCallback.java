package com.ixnerex.whitelabel.auth.api;

/**
 * Public Auth interface for login/logout operations
 */
public interface BasicAuthCallback<T> {

    /**
     * T may be Void or String, as for logout or the trivia JWT.
     */
    void onSuccess(T result);

    void onFailure(Throwable error);
    
    /**
     * Called when the user closes the flow without success or failure.
     */
    void onDismiss();

}
