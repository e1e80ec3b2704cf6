/*
 * Provides debug-only logging helpers on any object. Each helper gets an SLF4J logger named after
 * the caller's outermost class and logs only when BuildConfig.DEBUG is true. Messages are passed
 * as lambdas, so they are not built in release builds.
 */
package com.ixnerex.whitelabel.upa.tracker.utils

import com.ixnerex.whitelabel.upa.tracker.BuildConfig

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Returns a logger named after the outermost enclosing class of this object,
 * truncated to the maximum log tag length.
 *
 * @return Logger
 */

fun Any.getLogger() : Logger {
    var simpleName: String = getRootEnclosingClass(javaClass).simpleName
    if (simpleName.length > MAX_LOG_TAG_LENGTH) {
        simpleName = simpleName.substring(0, MAX_LOG_TAG_LENGTH)
    }
    val logger = LoggerFactory.getLogger(simpleName)
    return logger
}

private fun getRootEnclosingClass(clazz: Class<*>): Class<*> {
    val enclosingClass = clazz.enclosingClass
    // Walks outward until a class has no enclosing class, so a class nested two levels deep
    // resolves to the top-level class.
    return if (enclosingClass != null && clazz != enclosingClass) getRootEnclosingClass(enclosingClass) else clazz
}

fun Any.logDebug(message: () -> String) {
    executeIfLogEnabled { getLogger().debug(message.invoke()) }
}

fun Any.logDebug(message: () -> String, throwable: Throwable) {
    executeIfLogEnabled { getLogger().debug(message.invoke(), throwable) }
}

fun Any.logWarning(message: () -> String) {
    executeIfLogEnabled { getLogger().warn(message.invoke()) }
}

fun Any.logWarning(message: () -> String, throwable: Throwable) {
    executeIfLogEnabled { getLogger().warn(message.invoke(), throwable) }
}

fun Any.logError(message: () -> String) {
    executeIfLogEnabled { getLogger().error(message.invoke()) }
}

fun Any.logError(message: () -> String, throwable: Throwable) {
    executeIfLogEnabled { getLogger().error(message.invoke(), throwable) }
}

/**
 * Inline, so the block is expanded at each call site and the only cost in release builds is the
 * flag test.
 */
inline fun executeIfLogEnabled(block: () -> Unit) {
    if (BuildConfig.DEBUG) {
        block()
    }
}

/**
 * Longer names are cut, e.g. a 30-character class name keeps its first 23 characters.
 */
private const val MAX_LOG_TAG_LENGTH = 23
