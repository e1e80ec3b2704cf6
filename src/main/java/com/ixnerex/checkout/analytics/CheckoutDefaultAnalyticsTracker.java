/*
 * Abstract base with no members of its own, which the Google tracker extends.
 */
package com.ixnerex.checkout.analytics;

public abstract class CheckoutDefaultAnalyticsTracker implements CheckoutAnalyticsTracker {}
