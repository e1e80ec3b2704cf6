// Stand-in for firebase-config's FirebaseRemoteConfigInfo: the state of the last fetch of the local FirebaseRemoteConfig stand-in.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final int lastFetchStatus;
    private final long fetchTimeMillis;

    FirebaseRemoteConfigInfo(int lastFetchStatus, long fetchTimeMillis) {
        this.lastFetchStatus = lastFetchStatus;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    /**
     * One of FirebaseRemoteConfig.LAST_FETCH_STATUS_*.
     */
    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    /**
     * Time of the last successful fetch, or -1 when there was none.
     */
    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
