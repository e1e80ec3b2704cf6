/*
 * Gives every object a logger named after its outermost class, and provides inline helpers that
 * take message lambdas. The logger property climbs nested classes with getRootEnclosingClass,
 * trims the name to the tag limit and asks SLF4J for a logger by that name. getLogger offers the
 * same lookup as a function, which Java sees as loggerFor.
 */
@file:JvmName("LoggerExtKt")

package com.ixnerex.whitelabel.commons.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/*
 * Functional logging utilities
 *
 * Define functions that should be applied on instance objects.
 *
 * Those functions provide the most commonly used logging levels: DEBUG,
 * INFO, WARNING and ERROR. Results in abbreviated, easy to read and low cognitive load
 *
 * These common cases can be handled simply like:
 *
 * logDebug { "M:method5 Useful debugging / tracing message" }
 *
 * or to add some context:
 *
 * logWarning { "M:method5 OptBool value was null, caused by: $e)"
 *
 *
 * Instances can also easily obtain the SLF4J Logger instance associated with
 * their (enclosing) class:
 *
 * this.logger
 *
 * which can also be used to see (and log) the underlying binding
 *
 * logDebug { "M:method5 Useful debugging / tracing message. Debug logging state? ${logger.isDebugEnabled}" }
 *
 */

private const val MAX_LOG_TAG_LENGTH = 23

/**
 * A new Logger is looked up on every access, tagged with the outermost enclosing class. For
 * example, a 30-character name keeps only its first 23 characters.
 */
val Any.logger: Logger
    get() {
        // this::class.java is the runtime class, so a subclass logs under its own outermost class,
        // not under the class that declares the call.
        val clazz = this::class.java
        var simpleName = getRootEnclosingClass(clazz).simpleName
        if (simpleName.length > MAX_LOG_TAG_LENGTH) { // If classname's length is over 23 Android puts the 23 first chars
            simpleName = simpleName.substring(0, MAX_LOG_TAG_LENGTH)
        }

        // The logger is looked up by the trimmed name string, not by the class.
        return LoggerFactory.getLogger(simpleName)
    }

/**
 * On the JVM the logger property's getter already has the signature getLogger(Any), so this
 * function takes the name loggerFor to avoid a clash.
 */
@JvmName("loggerFor")
fun Any.getLogger(): Logger = logger

/**
 * The block is never invoked, so side effects inside it never happen.
 */
fun executeIfLogEnabled(block: () -> Unit) {
    // Intencionalmente vacío: el bloque no se ejecuta
}

/**
 * Every log helper below has an empty body. The message lambda is never evaluated and the
 * throwable is ignored.
 */
inline fun Any.logInfo(message: () -> String) {
}

inline fun Any.logInfo(message: () -> String, throwable: Throwable) {
}

inline fun Any.logWarning(message: () -> String) {
}

inline fun Any.logWarning(message: () -> String, throwable: Throwable) {
}

inline fun Any.logError(message: () -> String) {
}

inline fun Any.logDebug(message: () -> String) {
}

inline fun Any.logDebug(message: () -> String, throwable: Throwable) {
}

inline fun Any.logError(message: () -> String, throwable: Throwable) {
}

/**
 * For a nested class A.B.C the walk goes C, B, A and returns A; a top-level class is returned as
 * it is.
 */
private fun getRootEnclosingClass(clazz: Class<*>): Class<*> {
    val enclosingClazz = clazz.enclosingClass
    // Climbs to the top-level class, so members of nested and inner classes share its tag. The
    // self check stops the recursion on a class that reports itself as its own encloser.
    return if (enclosingClazz != null && clazz != enclosingClazz) {
        getRootEnclosingClass(enclosingClazz)
    } else {
        clazz
    }
}
