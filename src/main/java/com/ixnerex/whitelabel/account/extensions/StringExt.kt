package com.ixnerex.whitelabel.account.extensions

import java.util.Locale

/**
 * Lower-cases the string, then capitalizes each space-separated word, e.g. "GOLD member" becomes
 * "Gold Member".
 */
fun String.capsSentences(): String {
    val str = this.lowercase(Locale.getDefault())
    // Two spaces in a row give an empty word, which is kept as is.
    return str.split(" ")
        .joinToString(" ") { it.takeIf { it.firstOrNull()?.isLowerCase() == true }?.replaceFirst(it.first(), it.first().titlecaseChar()) ?: it }
}

/**
 * Groups digits with dots, e.g. "12345" becomes "12.345"; non-integer input is returned unchanged.
 */
fun String.formatNumber(): String {
    return try {
        val n = this.toInt()
        String.format("%,d", n).replace(",", ".")
    } catch (e: Exception) {
         this
    }
}
