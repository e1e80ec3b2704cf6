// Stand-in for firebase-config's FirebaseRemoteConfig: no Firebase backend here, so a fetch brings no remote values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fetched and the active values apart, as the app expects: fetch stores what the
 * backend sent (nothing, as there is no backend), activate makes it the active set. A key with
 * no active value reads as the empty string, which the app treats as "not set" and then falls
 * back to its bundled default JSON files.
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetchedValues = null;
    private Map<String, String> activeValues = Collections.emptyMap();
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private long fetchTimeMillis = -1L;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Completes at once and successfully: there is no server to ask, so the fetched set is
     * empty. The interval is accepted as given; every call counts as a fetch.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        synchronized (this) {
            fetchedValues = new HashMap<>();
            lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
            fetchTimeMillis = System.currentTimeMillis();
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched set active. The result is true when the active values changed, false
     * when nothing was fetched since the last activation or the values were the same.
     */
    public Task<Boolean> activate() {
        boolean changed;
        synchronized (this) {
            if (fetchedValues == null) {
                changed = false;
            } else {
                changed = !fetchedValues.equals(activeValues);
                activeValues = Collections.unmodifiableMap(fetchedValues);
                fetchedValues = null;
            }
        }
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus, fetchTimeMillis);
    }
}
