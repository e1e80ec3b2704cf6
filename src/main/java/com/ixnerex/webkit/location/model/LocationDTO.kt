/*
 * Coordinates are kept as strings; the event script includes them only when both are non-null.
 */
package com.ixnerex.webkit.location.model

data class LocationDTO(val latitude: String? = null, val longitude: String? = null)
