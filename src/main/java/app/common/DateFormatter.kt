/*
 * Provides shared date and time formatting for the app: relative "ago" strings, countdown parts,
 * epoch-millisecond formatting and a set of SimpleDateFormat instances. Most getters build their
 * format lazily on first call from a skeleton passed through getLocaleSpecificPattern, choosing a
 * 24-hour skeleton when LocaleManager reports Thai, and then reuse the cached instance.
 * Relative-time strings come from resources loaded through the Context set by init or setContext,
 * which must run before formatRelativeTime. Callers reach the single instance through instance or
 * getInstance().
 */
package app.common

import android.content.Context
import android.text.format.DateFormat
import com.sap.ariba.mint.R
import app.questionnaire5.QuestionnaireViewModel
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter as JodaDateTimeFormatter
import org.joda.time.LocalDate
import org.joda.time.DateTime
import org.joda.time.Period
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateFormatter private constructor() {

    /**
     * Lazily filled caches, one per getter; each stays null until its getter first runs and then
     * keeps the pattern chosen for the locale at that time.
     */
    private var dateFormat: SimpleDateFormat? = null
    private var monthDayTimeFormat: SimpleDateFormat? = null
    private var timeOnlyFormat: SimpleDateFormat? = null
    private var dateTimeFormat: SimpleDateFormat? = null
    private var dateTimeReversedFormat: SimpleDateFormat? = null
    private var dateTimeShortFormat: SimpleDateFormat? = null
    private var shortDateFormat: SimpleDateFormat? = null
    private var timeFormat: SimpleDateFormat? = null
    private var zonedFormat: SimpleDateFormat? = null
    private var shortSlashDateFormat: SimpleDateFormat? = null
    private var dayMonthYearFormat: SimpleDateFormat? = null
    private var slashDateFormat: SimpleDateFormat? = null

    /**
     * Set by init or setContext; formatRelativeTime dereferences it with !!, so it throws
     * NullPointerException while still null.
     */
    private var dateContext: Context? = null


    companion object {
        @JvmField
        val instance: DateFormatter = DateFormatter()

        fun getInstance(): DateFormatter = instance
    }


    /**
     * Strictly later: equal dates give false.
     */
    fun isAfter(recordDate: LocalDate, dateRange: LocalDate): Boolean {
        return recordDate.compareTo(dateRange) > 0
    }

    /**
     * Returns the remaining time split into hours, minutes and seconds.
     * It displays in the format: 0h 00m 30s
     * @param timeInSeconds - not used
     * @param questionnaireViewModel - view model object
     */

    fun formatCountdown(timeInSeconds: Long, questionnaireViewModel: QuestionnaireViewModel): ArrayList<String> {
        // Milliseconds left until the value held by getCommodityIdFlow(), treated as an epoch
        // time; a value already passed yields negative parts.
        val duration = questionnaireViewModel.getCommodityIdFlow().value - System.currentTimeMillis()
        //converting the remaining milliseconds to hours, minutes, seconds
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        // Example: 3,750,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3,750 % 60 = 30 seconds,
        // returned as "1h", "02m", "30s"; hours are not wrapped, so a 26-hour gap shows "26h".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
        var seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
        // only the seconds within the current minute are shown
        seconds = if (seconds < 3600L) {
            seconds %60
        } else {
            seconds % 60
        }
        return arrayListOf(
            String.format("%dh", hours),
            String.format("%02dm", minutes),
            String.format("%02ds", seconds)
        )

    }
    /**
     * Formats the time passed since serverDateTime as minutes, hours or days ago,
     * or as a date once a week or more has passed
     */
    fun formatRelativeTime(serverDateTime: DateTime): String {
        val now: DateTime = DateTime.now()
        // Period(start, end) keeps years and months, so the toStandard conversions throw
        // UnsupportedOperationException once a month or more has passed; the catch then falls
        // through to the plain date.
        val period = Period(serverDateTime, now)
        try {
            // Thresholds are checked in order: under 1 hour shows minutes, under 1 day hours,
            // under 1 week days. Example: 90 minutes ago gives 1 standard hour and 0 days, so the
            // HOURS_AGO string gets 1.
            if (period.toStandardHours().hours < 1)
                return String.format(dateContext!!.getString(R.string.MINS_AGO), period.toStandardMinutes().minutes)
            else if (period.toStandardDays().days < 1)
                return String.format(dateContext!!.getString(R.string.HOURS_AGO), period.toStandardHours().hours)
            else if (period.toStandardWeeks().weeks < 1)
                return String.format(dateContext!!.getString(R.string.DAYS_AGO), period.toStandardDays().days)
            else
                return getJodaWeekLapsedFormatter().print(serverDateTime)
        } catch (e: UnsupportedOperationException) {
        }

        // fall back to the plain date
        return getJodaWeekLapsedFormatter().print(serverDateTime)
    }

    fun getJodaDateTimeFormatter(): JodaDateTimeFormatter {
        // A new Joda formatter is built on each call; nothing is cached here.
        return DateTimeFormat.forPattern(getLocaleSpecificPattern("MM/dd/yy, HH:mm a"))
    }

    fun getJodaWeekLapsedFormatter(): JodaDateTimeFormatter {
        return DateTimeFormat.forPattern(getLocaleSpecificPattern("MM/dd/yy"))
    }

    /**
     * The pattern is a skeleton: getBestDateTimePattern reorders and localizes its fields for the
     * default locale, so the output may not read in the order the skeleton is written.
     */
    fun getLocaleSpecificPattern( pattern: String): String {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern)
    }

    fun formatDateWithTime(timeStamp: Long): String {
        // Uses the device zone and the LocaleManager locale, unlike the SimpleDateFormat getters,
        // whose constructor takes the default locale.
        val instant: Instant = Instant.ofEpochMilli(timeStamp)
        val time = instant.atZone(ZoneId.systemDefault())
        return time.format(
            DateTimeFormatter.ofPattern(
                "MMM dd, uuuu hh:mm a",
                LocaleManager.getInstance().locale
            )
        )
    }

    fun formatDateWithSeconds(timeStamp: Long): String {
        val instant: Instant = Instant.ofEpochMilli(timeStamp)
        val time: ZonedDateTime = instant.atZone(ZoneId.systemDefault())
        // Dropping to LocalDateTime leaves no zone in the output, while the SSS field keeps
        // millisecond precision.
        val localDateTime: LocalDateTime = time.toLocalDateTime()
        return localDateTime.format(
            DateTimeFormatter.ofPattern(
                "EEE MMMM dd, uuuu hh:mm:ss.SSS",
                LocaleManager.getInstance().locale
            )
        )
    }

    fun getDateTimeFormat(): SimpleDateFormat {
        if (dateTimeFormat == null) {
            // HH:mm gives a 24-hour clock for Thai; other locales get h:mm a with an AM/PM marker.
            val pattern = if (LocaleManager.getInstance().isThai()) "MMM dd, yyyy HH:mm" else "MMM dd, yyyy h:mm a"
            dateTimeFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        }
        return dateTimeFormat!!
    }

    fun getDateTimeReversedFormat(): SimpleDateFormat {
        if (dateTimeReversedFormat == null) {
            val pattern = if (LocaleManager.getInstance().isThai()) "HH:mm MMM dd, yyyy" else "h:mm a MMM dd, yyyy"
            dateTimeReversedFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        }
        return dateTimeReversedFormat!!
    }

    fun getShortTimeFormat(): SimpleDateFormat {
        if (timeOnlyFormat == null) {
            val pattern = if (LocaleManager.getInstance().isThai()) "HH:mm" else "h:mm a"
            timeOnlyFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern));
        }
        return timeOnlyFormat!!
    }

    fun getMonthDayTimeFormat(): SimpleDateFormat {
        if (monthDayTimeFormat == null) {
            val pattern = if (LocaleManager.getInstance().isThai()) "MMMM d, yyyy @ HH:mm" else "MMMM d, yyyy @ h:mm a"
            monthDayTimeFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        }
        return monthDayTimeFormat!!
    }

    fun getDateFormat(): SimpleDateFormat {
        if (dateFormat == null)
            dateFormat = SimpleDateFormat(getLocaleSpecificPattern("MMM dd, yyyy"))
        return dateFormat!!
    }

    /**
     * Same skeleton as getDateFormat but a separate cached instance, so changes to one object do
     * not reach the other.
     */
    fun getMonthDateFormat(): SimpleDateFormat? {
        return if (shortDateFormat != null)
            shortDateFormat
        else {
            shortDateFormat = SimpleDateFormat(getLocaleSpecificPattern("MMM dd, yyyy"))
            shortDateFormat
        }
    }

    fun getShortSlashDateFormat(): SimpleDateFormat? {
        return if (shortSlashDateFormat != null)
            shortSlashDateFormat
        else {
            shortSlashDateFormat = SimpleDateFormat(getLocaleSpecificPattern("M/d/yy"))
            shortSlashDateFormat
        }
    }

    fun getDayMonthYearFormat(): SimpleDateFormat {
        if (dayMonthYearFormat == null)
            dayMonthYearFormat = SimpleDateFormat(getLocaleSpecificPattern("dd MMM yyyy"))
        return dayMonthYearFormat!!
    }

    /*
   * Return the short date and time format in locale specific pattern
   */
    fun getShortDateTimeFormat(): SimpleDateFormat {
        if (dateTimeShortFormat == null) {
            val pattern = if (LocaleManager.getInstance().isThai()) "M/d/yy, HH:mm" else "M/d/yy, h:mm a"
            dateTimeShortFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        }
        return dateTimeShortFormat!!
    }

    /*
   * Date and time format with the time zone, set to the device's default zone
   */
    fun getZonedDateTimeFormat(): SimpleDateFormat {
        if (zonedFormat != null) {
            return zonedFormat!!
        }
        val pattern = if (LocaleManager.getInstance().isThai()) "MM/dd/yy HH:mm zzz" else "MM/dd/yy h:mm a zzz"
        val format = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        // The zone is read from TimeZone.getDefault() when the format is built, and zzz prints its
        // short name.
        val defaultTimeZone = TimeZone.getDefault()
        format.timeZone = defaultTimeZone
        return format
    }

    fun getSlashDateFormat(): SimpleDateFormat {
        if (slashDateFormat == null) {
            slashDateFormat = SimpleDateFormat(getLocaleSpecificPattern("MM/dd/yy"))
        }
        return slashDateFormat!!
    }

    /*
   * Return the time format in locale specific pattern
   */
    fun getTimeOnlyFormat(): SimpleDateFormat {
        // Same skeletons as getShortTimeFormat, held in a separate field.
        if (timeFormat == null) {
            val pattern = if (LocaleManager.getInstance().isThai()) "HH:mm" else "h:mm a"
            timeFormat = SimpleDateFormat(getLocaleSpecificPattern(pattern))
        }
        return timeFormat!!
    }

    /*
   * Sets the Context used to load the relative time strings
   */
    val monthDateFormat: SimpleDateFormat?
        @JvmName("monthDateFormatValue") get() = getMonthDateFormat()
    val shortDateTimeFormat: SimpleDateFormat
        @JvmName("shortDateTimeFormatValue") get() = getShortDateTimeFormat()
    val shortTimeFormat: SimpleDateFormat
        @JvmName("shortTimeFormatValue") get() = getShortTimeFormat()

    /**
     * Expression-bodied alias for setContext; one of the two must run before formatRelativeTime.
     */
    fun init(context: Context) = setContext(context)

    fun setContext(context: Context) {
        dateContext = context
    }
}
