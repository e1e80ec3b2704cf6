/*
 * Logging facade whose exception and breadcrumb calls forward to the application's shared
 * exception tracker, which is looked up once when the object is first initialized.
 */
package com.ixnerex.whitelabel.tripmode.log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object Log {

    private val exceptionTracker =
        AbstractApplication.instance.applicationServices.exceptionTracker

    fun e(tag: String?, msg: String) {
    }

    fun e(tag: String?, msg: String?, throwable: Throwable) {
    }

    fun d(tag: String?, msg: String) {
    }

    /**
     * Only Exception instances reach the tracker; any other Throwable is dropped and the call
     * returns null.
     */
    fun logHandledException(throwable: Throwable): Unit? =
        (throwable as? Exception)?.run { exceptionTracker.logHandledException(this) }

    fun logWarningException(msg: String) {
        exceptionTracker.logWarningException(msg)
    }

    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any>? = null) {
        attributes?.let {
            exceptionTracker.trackBreadcrumb(breadcrumbName, it)
        } ?: exceptionTracker.trackBreadcrumb(breadcrumbName)
    }
}
