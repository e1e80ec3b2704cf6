/*
 * Extension helpers give any object an SLF4J logger named after its enclosing class's simple name,
 * or its own when not nested.
 */
package com.ixnerex.webkit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

fun Any.getLogger(): Logger {
    val loggerName = this::class.java.enclosingClass?.simpleName ?: this::class.java.simpleName
    return LoggerFactory.getLogger(loggerName)
}

@JvmName("loggerFor")
fun getLogger(any: Any): Logger = any.getLogger()

val Any.logger: Logger
    @JvmName("loggerOf")
    get() = getLogger()
