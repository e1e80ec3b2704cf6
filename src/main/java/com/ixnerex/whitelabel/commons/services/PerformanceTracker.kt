package com.ixnerex.whitelabel.commons.services

interface PerformanceTracker {

    var enabled: Boolean
    /**
     * This method provide us a way to statistically Trace our app page loads.
     *
     * @param url a sanitized string that identifies uniquely the screen being tracked.
     */
    fun startPageLoadingTrace(url: String): PageLoadingTrace?

    /**
     * The returned trace is not started; start and stop must both be called on it.
     */
    fun startTrace(traceName: String): BasicTrace?

    interface PageLoadingTrace {
        fun start(url: String)

        /**
         * The url passed here should match the one given to start so both ends refer to the same
         * screen.
         */
        fun stop(url: String, finishedStatus: PageFinishedStatus)
    }

    interface BasicTrace {
        fun start()

        fun stop()
    }

    enum class PageFinishedStatus {
        SUCCESS, ERROR
    }
}
