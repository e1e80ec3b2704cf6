/*
 * Contract for sending a map of string key-value data to a geo tracker.
 */
package com.ixnerex.whitelabel.commons.services

public interface MobileGeoTracker {

    public fun track(data: Map<String, String>);
}
