/*
 * Installs a process-wide uncaught exception handler that keeps the app alive when an Exception
 * escapes a non-main thread, logging it through ExceptionTracker instead. Errors, main-thread
 * failures and failed logging are handed to the handler that was installed before; the supplied
 * default handler runs only if no previous handler exists or it throws. initExceptionHandler
 * installs at most one instance, since a later call finds one already in place and does nothing.
 */
package com.ixnerex.whitelabel.exception

import android.os.Looper
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

class AppDefaultUncaughtExceptionHandler(
    private val exceptionTracker: ExceptionTracker,
    private val defaultExceptionHandler: Thread.UncaughtExceptionHandler?,
    private val previousExceptionHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured at construction; threads are compared by name, so a background thread carrying the
     * main thread's name is treated as main.
     */
    private val mainThreadName: String? = Looper.getMainLooper().thread.name

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // Exceptions outside the main thread are only logged
            if (throwable is Exception && mainThreadName != thread.name) {
                if (handleUncaughtException(thread, throwable)) {
                    return
                }
            }
            // Otherwise hand it over to the other handlers
            propagateUncaughtException(thread, throwable)
        } catch (fatal: Throwable) {
            // go to the default handler
            defaultExceptionHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun handleUncaughtException(thread: Thread, exception: Exception): Boolean {
        return try {
            exceptionTracker.logHandledException(exception)
            true // prevents app crash
        } catch (fatal: Throwable) {
            false
        }
    }

    private fun propagateUncaughtException(thread: Thread, throwable: Throwable) {
        // Try the previous handler before the default one
        previousExceptionHandler?.let {
            try {
                it.uncaughtException(thread, throwable)
                // Returning here skips the default handler, so it runs only when no previous
                // handler is set or that handler throws.
                return
            } catch (fatal: Throwable) {
                // try next
            }
        }
        // go to the default handler
        defaultExceptionHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        fun initExceptionHandler(
            exceptionTracker: ExceptionTracker,
            defaultExceptionHandler: Thread.UncaughtExceptionHandler?
        ) {
            val previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (previousExceptionHandler !is AppDefaultUncaughtExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(
                    AppDefaultUncaughtExceptionHandler(
                        exceptionTracker,
                        defaultExceptionHandler,
                        previousExceptionHandler
                    )
                )
            }
        }
    }
}
