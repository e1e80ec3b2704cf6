/*
 * Both functions pass straight through; trackBreadcrumb reads the tracker from
 * AbstractApplication.instance at each call.
 */
package com.ixnerex.whitelabel.account.log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Logging of the account module: debug lines go to logcat, breadcrumbs to the app's exception
 * tracker.
 */
object Log {

    fun d(tag: String?, msg: String) {
        android.util.Log.d(tag, msg)
    }

    /**
     * attributes defaults to null and is forwarded unchanged.
     */
    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any>? = null) {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(breadcrumbName, attributes)
    }
}
