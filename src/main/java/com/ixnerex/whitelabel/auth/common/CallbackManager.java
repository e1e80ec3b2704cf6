/*
 * Process-wide registry of BasicAuthCallback instances keyed by a string: setCallback stores an
 * entry, getCallback reads it without removing it, and only deleteCallback drops it.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private static CallbackManager INSTANCE;
    /**
     * One entry per key; setting the same key again replaces the earlier callback.
     */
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
     * Returns null for an unknown key; the cast to T is unchecked.
     */
    public <T extends BasicAuthCallback> T getCallback(String className) {
        try {
            return (T) callbacks.get(className);
        }catch (Exception e){
            return null;
        }
    }

    public void setCallback(String className, BasicAuthCallback callback) {
        callbacks.put(className, callback);
    }

    public void deleteCallback(String className) {
        callbacks.remove(className);
    }


}
