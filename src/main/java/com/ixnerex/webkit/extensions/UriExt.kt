@file:JvmName("UriExt")
@file:JvmMultifileClass

package com.ixnerex.webkit.extensions

import android.net.Uri

/**
 * Change the base of the [Uri]
 *
 * @param domain the new domain to be replaced, e.g.: www.example.com
 * @return the same uri but with a different domain
 */
fun Uri.changeDomain(domain: String): Uri = buildUpon().authority(domain).build()

/**
 * Checks if this path matches any of the [Regex] provided
 *
 * @param pathRegexes the [List] of [Regex] to test
 * @return <code>true</code> if it matches, <code>false</code> otherwise
 */
fun Uri?.pathMatchesAny(pathRegexes: List<Regex>?): Boolean {
    // A null Uri, a null regex list or a Uri with no path all give false rather than throwing.
    this ?: return false
    pathRegexes ?: return false
    val path = path ?: return false
    // Regex.matches needs the whole path to match, so a pattern that covers only part of the path
    // gives false.
    return pathRegexes.any { it.matches(path) }
}
