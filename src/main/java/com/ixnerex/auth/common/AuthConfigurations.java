/*
 * Process-wide singleton holding a mutable SmartLock switch, enabled by default until
 * setSmartLockEnabled changes it.
 */
package com.ixnerex.auth.common;

public class AuthConfigurations {

    private static AuthConfigurations INSTANCE;
    private Boolean isSmartLockEnabled = true;

    public static AuthConfigurations get() {
        // Lazily created on first get(); there is no locking around this check.
        if (INSTANCE == null) {
            INSTANCE = new AuthConfigurations();
        }
        return INSTANCE;
    }

    private AuthConfigurations() {
    }

    public void setSmartLockEnabled (Boolean isSmartLockEnabled) {
        this.isSmartLockEnabled = isSmartLockEnabled;
    }

    public Boolean isSmartLockEnabled () {
        return isSmartLockEnabled;
    }

}
