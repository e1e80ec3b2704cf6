/*
 * Implements PerformanceTracker on top of Firebase Performance traces. Both start methods create a
 * Firebase trace, wrap it and start it before returning it, so callers only call stop. When
 * enabled is false they return null instead. Page-loading trace names come from a shortened URL
 * path, so URLs whose later segments hold ids or codes can share one trace name.
 */
package com.ixnerex.whitelabel.services

import android.net.Uri

import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.BasicTrace
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.PageFinishedStatus
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.PageLoadingTrace
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

object AppPerformanceTracker : PerformanceTracker {

    private const val PAGE_LOADING_TRACE_NAME_PREFIX = "WebView "

    private const val PAGE_FINISHED_STATUS_ATTRIBUTE = "page_finished_status"

    /**
     * Matches a whole segment that contains a digit, '+' or a comma; is three letters, optionally
     * preceded by one lowercase letter and a hyphen; is five letters; or contains two hyphens.
     */
    private val possiblePathParamRegex = "(.*[0-9]+.*)|(([a-z]-)?[a-zA-Z]{3})|(.*\\+.*|([a-zA-Z]{5})|(.+,.+)|(.+-.+-.+))".toRegex()

    private val firebasePerformance: FirebasePerformance = FirebasePerformance.getInstance()

    /**
     * Read only when a trace is started; traces already running are not stopped when this becomes
     * false.
     */
    override var enabled: Boolean = true

    /**
     * Basic trace that wraps a Firebase Performance trace.
     */
    private class InnerBasicTrace(
        private val traceName: String,
        private val perfTrace: Trace
    ) : BasicTrace {
        override fun start() {
            perfTrace.start()
        }

        override fun stop() {
            perfTrace.stop()
        }
    }

    /**
     * Performance tracer for page loading (WebView)
     * @param traceName Trace name, already prefixed with [PAGE_LOADING_TRACE_NAME_PREFIX].
     * @param perfTrace Firebase Performance trace
     */
    private class InnerPageLoadingTrace(
        private val traceName: String,
        private val perfTrace: Trace
    ) : PageLoadingTrace {

        private var url: String? = null

        /**
         * Makes stop idempotent: only the first call records its status and stops the Firebase
         * trace.
         */
        private var stopped: Boolean = false

        override fun start(url: String) {
            this.url = url
            perfTrace.start()
        }

        override fun stop(url: String, finishedStatus: PageFinishedStatus) {
            if (!stopped) {
                stopped = true
                // The attribute is set before stop so it is included with the finished trace.
                perfTrace.putAttribute(PAGE_FINISHED_STATUS_ATTRIBUTE, finishedStatus.name)
                perfTrace.stop()
            }
        }
    }

    override fun startTrace(traceName: String): BasicTrace? =
        if (enabled) {
            InnerBasicTrace(traceName, firebasePerformance.newTrace(traceName)).apply {
                start()
            }
        } else {
            null
        }

    override fun startPageLoadingTrace(url: String): PageLoadingTrace? =
        if (enabled) {
            "$PAGE_LOADING_TRACE_NAME_PREFIX${getPathPrefix(url)}".let { traceName ->
                InnerPageLoadingTrace(
                    traceName,
                    firebasePerformance.newTrace(traceName)
                ).apply {
                    start(url)
                }
            }
        } else {
            null
        }

    /**
     * The "/" prefix gives a leading slash, so an empty path yields "/".
     */
    private fun getPathPrefix(url: String): String = getPathPrefixSegments(url).joinToString("/", "/")

    /**
     * The first segment is always kept; with "/vuelos/BUE/MIA" every later segment looks like a
     * parameter, so the whole path is returned.
     */
    private fun getPathPrefixSegments(url: String): List<String> {
        val pathSegments = Uri.parse(url).pathSegments
        val pathSegmentsSize = pathSegments.size
        if (pathSegmentsSize > 1) {
            val firstNonParamSegmentIndex = pathSegments.subList(1, pathSegmentsSize).indexOfFirst { pathSegment ->
                !pathSegment.isPossiblePathParam()
            }
            if (firstNonParamSegmentIndex >= 0) {
                // Adding 2 converts the index in the sublist back to a prefix length in the full
                // list, keeping every segment up to and including the first non-parameter one
                // after the first.
                return pathSegments.subList(0, firstNonParamSegmentIndex + 2)
            }
        }
        // Paths with zero or one segment, or with no non-parameter segment after the first, are
        // used unchanged.
        return pathSegments
    }

    private fun String.isPossiblePathParam(): Boolean =
        possiblePathParamRegex.matches(this)

}
