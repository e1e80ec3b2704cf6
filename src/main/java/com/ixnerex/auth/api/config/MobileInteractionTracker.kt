/*
 * Contract for tracking an action within a category; data defaults to null, and overriding
 * implementations cannot redeclare that default.
 */
package com.ixnerex.auth.api.config

interface MobileInteractionTracker {

    fun track(action: String, category: String, data: Map<String, String>? = null)
}
