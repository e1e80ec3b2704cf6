/*
 * Reduces optional text to printable ASCII in one regex pass after NFD normalization.
 */
package com.ixnerex.whitelabel.commons.utils

import java.text.Normalizer

/**
 * Reduces device texts to plain ASCII so they can go into HTTP headers and the user agent.
 */
object Sanitizer {

    /**
     * Matches every character outside space through tilde, tabs and newlines included.
     */
    private val nonAsciiRegex = "[^\\x20-\\x7E]".toRegex()

    /**
     * Accents are removed ("Señal" gives "Senal") and any other non-printable or non-ASCII
     * character is dropped; null stays null.
     */
    fun plainString(text: String?): String? =
        text?.let { Normalizer.normalize(it, Normalizer.Form.NFD).replace(nonAsciiRegex, "") }
}
