/*
 * Formats the current time as text like "2020-04-03T17:17:48Z", in GMT with the US locale.
 */
package com.ixnerex.whitelabel.upa.tracker.utils.timestamp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object TimeStampGeneratorImpl : TimeStampGenerator {

    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val GMT_ZONE_ID = "GMT"

    override fun generateTimeStamp(): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // this shared object holds no lock.
        val sdf = SimpleDateFormat(PATTERN, Locale.US)
        sdf.timeZone = TimeZone.getTimeZone(GMT_ZONE_ID)
        return sdf.format(Date())
    }
}
