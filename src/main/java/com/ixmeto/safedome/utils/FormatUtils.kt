/*
 * Turns raw timestamps into display strings and computes the local-midnight boundaries those
 * strings depend on. Day labels come from comparing a timestamp with Calendar midnights that are
 * rebuilt on every call, so results follow the device's current clock and time zone.
 * formatAgoTimestamp falls back to formatPrettyDate for other days, and formatPrettyDateTime
 * appends the locale's time format to it.
 */
package com.ixmeto.safedome.utils

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.text.format.DateFormat
import com.ixmeto.safedome.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object FormatUtils {

    /**
     * formatNanos: Format given elapsed nanotime
     *
     * @param nanosSinceBoot - provide nano time
     * @return - formatted time output in HH:mm:ss format
     */
    fun formatNanos(nanosSinceBoot: Long): String {
        // Age of the boot-relative stamp: a clock of 10,000,000,000 ns and a stamp of
        // 4,000,000,000 ns give 6 s, so the entry's wall time is the current wall time minus 6,000
        // ms.
        val elapsedNanos = SystemClock.elapsedRealtimeNanos() - nanosSinceBoot
        val entryUptimeMillis = System.currentTimeMillis() - TimeUnit.NANOSECONDS.toMillis(elapsedNanos)
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between callers.
        val outputFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
        return outputFormat.format(Date(entryUptimeMillis))
    }

    /**
     * formatPrettyDateTime: Prints date + time using pretty date , e.g Today 12:10 pm
     */
    fun formatPrettyDateTime(context: Context, timestamp: Long): String {
        return formatPrettyDate(context, timestamp) + " " +
                DateFormat.getTimeFormat(context).format(Date(timestamp))
    }

    fun formatPrettyDate(context: Context, timestamp: Long): String {

        // Four consecutive local midnights give three half-open day windows, so a timestamp
        // exactly at today's midnight counts as today, not yesterday.
        val yesterday = getMidnight(-1)
        val today = getMidnight(0)
        val tomorrow = getMidnight(1)
        val afterTomorrow = getMidnight(2)

        return when {
            isTimeInRange(timestamp, yesterday, today) -> context.getString(R.string.datetime_yesterday)
            isTimeInRange(timestamp, today, tomorrow) -> context.getString(R.string.datetime_today)
            isTimeInRange(timestamp, tomorrow, afterTomorrow) -> context.getString(R.string.datetime_tomorrow)
            else -> DateFormat.getMediumDateFormat(context).format(Date(timestamp))
        }
    }

    fun formatAgoTimestamp(context: Context, timestamp: Long): String {
        var outputTimeString = ""


        val today = Calendar.getInstance()
        val cal = Calendar.getInstance().apply { timeInMillis = timestamp }

        // Any other calendar day, past or future, goes to formatPrettyDate, which may still answer
        // yesterday or tomorrow.
        if (today.get(Calendar.YEAR) != cal.get(Calendar.YEAR) || today.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
            outputTimeString = formatPrettyDate(context, timestamp)
        } else { // it's today
            val nowMillis = today.timeInMillis
            // Buckets use floor division: 150,000 ms gives 2 with the plural minute suffix, and
            // 9,000,000 ms gives 2 hours. A later time on the same day gives a negative difference
            // and lands in the first branch.
            val difference = nowMillis - timestamp

            outputTimeString = when {
                difference < TimeUnit.MINUTES.toMillis(1) -> context.getString(R.string.last_seen_recently)
                difference < TimeUnit.MINUTES.toMillis(2) -> context.getString(R.string.last_seen_location_arg, "${difference / TimeUnit.MINUTES.toMillis(1)}" + context.getString(R.string.last_seen_min))
                difference < TimeUnit.HOURS.toMillis(1) -> context.getString(R.string.last_seen_location_arg, "${difference / TimeUnit.MINUTES.toMillis(1)}" + context.getString(R.string.last_seen_mins))
                difference < TimeUnit.HOURS.toMillis(2) -> context.getString(R.string.last_seen_location_arg, "1" + context.getString(R.string.last_seen_hr))
                else -> {
                    context.getString(R.string.last_seen_location_arg, "${difference / TimeUnit.HOURS.toMillis(1)}" + context.getString(R.string.last_seen_hrs))
                }
            }
        }
        return outputTimeString
    }

    private fun isTimeInRange(time: Long, startRange: Calendar, endRange: Calendar): Boolean {
        return (time >= startRange.timeInMillis && time < endRange.timeInMillis)
    }

    fun getMidnight(addDays: Int): Calendar {
        val relative = Calendar.getInstance()
        val midnight = getMidnight(relative)
        // Calendar.add on DAY_OF_YEAR carries into the month and year, so -1 on 1 January yields
        // 31 December.
        if (addDays != 0) {
            midnight.add(Calendar.DAY_OF_YEAR, addDays)
        }
        return midnight
    }

    fun getMidnight(cal: Calendar): Calendar {
        val midnight = Calendar.getInstance().apply { timeInMillis = cal.timeInMillis }
        midnight.set(Calendar.HOUR_OF_DAY, 0)
        midnight.set(Calendar.MINUTE, 0)
        midnight.set(Calendar.SECOND, 0)
        midnight.set(Calendar.MILLISECOND, 0)
        return midnight
    }

    fun getMidnightMillis(millis: Long): Long {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        return getMidnight(calendar).timeInMillis
    }

    fun getDaysAgo(time: Long): Int {
        val midnight = getMidnight(0).timeInMillis
        if (time < midnight) {
            // A time 1 hour before today's midnight gives 0 + 1 = 1, and 25 hours before gives 1 +
            // 1 = 2. Times from midnight on return 0.
            return ((midnight - time) / TimeUnit.DAYS.toMillis(1)).toInt() + 1
        }
        return 0
    }


    fun getNextTime(time: Long): Calendar {
        val now = Calendar.getInstance()
        val next = getMidnight(0)

        // time is an offset in milliseconds from today's midnight. If that moment has passed, the
        // same offset tomorrow is returned, so 8 h at 09:00 gives tomorrow 08:00. An equal instant
        // stays today.
        next.timeInMillis += time
        if (now > next) {
            next.add(Calendar.DAY_OF_YEAR, 1)
        }

        return next
    }


    /**
     * convert to html spanned
     */
    @Suppress("DEPRECATION")
    fun convertHtmlToSpanned(htmlStr: String?): Spanned {
        // The flag overload exists from API 24. Older levels have only the one-argument form,
        // hence the deprecation suppression.
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlStr, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else {
            Html.fromHtml(htmlStr)
        }
    }

    fun getFormatedString(text: String): Spanned {
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }
}
