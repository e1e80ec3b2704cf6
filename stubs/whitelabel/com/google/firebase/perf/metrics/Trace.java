// Stand-in for firebase-perf's Trace: times a named span and keeps its attributes, logging the result on stop.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1L;
    private long stopTime = -1L;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Only a started trace can stop, and only once.
     */
    public synchronized void stop() {
        if (startTime >= 0 && stopTime < 0) {
            stopTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "Trace '" + name + "' took " + (stopTime - startTime) + " ms " + attributes);
        }
    }

    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
