/*
 * Date helpers: a same-day test in the device's zone and a duration formatter. The formatter uses
 * UTC, so a duration prints with no zone offset; for example, 65000 ms under mm:ss prints 01:05.
 */
package com.ixvomex.enjoy.step

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    @JvmStatic fun isSameDay(first: Long, second: Long) = day(first) == day(second)

    /**
     * Converts to a local calendar date, so 23:59 and 00:01 the next morning count as different
     * days.
     */
    private fun day(time: Long) = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()

    /** Formats a duration in milliseconds with a date pattern such as mm:ss. */
    @JvmStatic fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}
