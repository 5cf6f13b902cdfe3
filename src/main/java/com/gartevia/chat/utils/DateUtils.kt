/*
 * Formats a millisecond timestamp as weekday, two-digit day, short month and four-digit year,
 * using the device's default time zone.
 */
package com.gartevia.chat.utils

import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale

fun getShortDate(timeMillis: Long): String {
    val calendar = Calendar.getInstance(Locale.US)
    calendar.setTimeInMillis(timeMillis)
    return DateFormat.format("E, dd MMM yyyy", calendar).toString()
}
