package com.ixnerex.whitelabel.commons.utils

import java.security.MessageDigest

/**
 * Builds file names from arbitrary text (for example a voucher URL), so the same text always maps
 * to the same safe name.
 */
object FileNameUtils {

    /**
     * SHA-256 of the UTF-8 text as lowercase hex: 64 characters of [0-9a-f].
     */
    fun hashString(input: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
