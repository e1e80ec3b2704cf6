/*
 * Process-wide registry that parks callbacks under string keys so one component can register a
 * callback and another can fetch it later by the same key. Entries stay until deleteCallback
 * removes them; setCallback with an existing key replaces the earlier callback.
 */
package com.ixnerex.auth.common;

import com.ixnerex.auth.api.BasicAuthCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private static CallbackManager INSTANCE;

    private Map<String, BasicAuthCallback> callbacks = new HashMap<>();

    public static CallbackManager get() {
        if (INSTANCE == null) {
            INSTANCE = new CallbackManager();
        }

        return INSTANCE;
    }

    private CallbackManager() {
    }

    /**
     * Returns null for an unknown key; the cast to T is unchecked, so the caller chooses the
     * result type.
     */
    public <T extends BasicAuthCallback> T getCallback (String callbackKey) {
        T callback = null;
        try {
            callback = (T) callbacks.get(callbackKey);
        } catch (Exception e) { // Ignore class cast
        }
        return callback;
    }

    public void setCallback(String callbackKey, BasicAuthCallback authCallback) {
        callbacks.put(callbackKey, authCallback);
    }

    public void deleteCallback(String callbackKey) {
        callbacks.remove(callbackKey);
    }
}
