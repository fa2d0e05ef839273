/*
 * Turns millisecond timestamps and durations into display strings. Most strings come from
 * resources, with digits converted by AppUtils.toPersianDigits. getRelativeDate instead uses
 * US-locale month names without digit conversion. Both relative methods return null for future or
 * non-positive timestamps, so callers must handle null.
 */
package com.oblaza.android.util;

import android.content.Context;

import com.oblaza.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    private static final long minuteMillis = TimeUnit.MINUTES.toMillis(1);
    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * Picks the largest unit that fits and truncates the count. For example, a 90-minute
     * difference is under a day, so it shows 90/60 = 1 hour. Differences from 24 up to 48 hours
     * show as yesterday whatever the calendar day; from 48 hours on, whole days are shown, so 50
     * hours gives 2.
     */
    public static String getRelativeTimeAgo(long timestamp, Context context) {
        long now = System.currentTimeMillis();

        if (timestamp > now || timestamp <= 0) {
            return null;
        }

        final long diff = now - timestamp;
        if (diff < minuteMillis) {
            return AppUtils.toPersianDigits(context.getString(R.string.time_right_now));
        } else if (diff < HOUR_MILLIS) {
            return AppUtils.toPersianDigits(context.getString(R.string.time_minutes_ago, diff / minuteMillis));
        } else if (diff < DAY_MILLIS) {
            return AppUtils.toPersianDigits(context.getString(R.string.time_hours_ago, diff / HOUR_MILLIS));
        } else if (diff < 2 * DAY_MILLIS) {
            return AppUtils.toPersianDigits(context.getString(R.string.time_yesterday));
        } else {
            return AppUtils.toPersianDigits(context.getString(R.string.time_days_ago, diff / DAY_MILLIS));
        }
    }

    public static String getRelativeDate(Context context, long storyTime) {
        long now = System.currentTimeMillis();

        if (storyTime > now || storyTime <= 0) {
            return null;
        }

        // Adding each instant's own zone offset moves both times into local wall-clock time before
        // dividing by a day. Day numbers therefore change at local midnight rather than UTC
        // midnight, and DST shifts are respected.
        final long localNow = now + TimeZone.getDefault().getOffset(now);
        long today = localNow / DAY_MILLIS;

        long storyTimeDay = (storyTime + TimeZone.getDefault().getOffset(storyTime)) / DAY_MILLIS;

        if (today == storyTimeDay) {
            return context.getString(R.string.date_format_today);
        } else if (today - storyTimeDay == 1) {
            return context.getString(R.string.date_format_yesterday);
        }

        DateFormat formatter = new SimpleDateFormat("yyyy", Locale.US);
        String year = formatter.format(new Date(now));

        formatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        String formattedTime = formatter.format(new Date(storyTime));
        // When the date falls in the current year, the last six characters (comma, space and
        // four-digit year) are cut, so only the month name and two-digit day remain.
        if (formattedTime.substring(formattedTime.length() - 4).equals(year)) {
            formattedTime = formattedTime.substring(0, formattedTime.length() - 6);
        }
        return formattedTime;

    }

    /**
     * Formats as 24-hour time in the device's default time zone.
     */
    public static String formatHourMinute(long timeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        return AppUtils.toPersianDigits(dateFormat.format(timeInMillis));
    }

    /**
     * Formats a duration given in seconds as minutes and seconds
     *
     * @param seconds to format
     * @return formatted string
     */
    public static String formatMinutesSeconds(Context context, long seconds) {
        long minutes = 0;

        // Splits out whole minutes; for example, 125 seconds gives 2 minutes and 5 seconds. Values
        // under 60 leave minutes at 0, and large values keep adding minutes rather than rolling
        // over into hours.
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        StringBuilder formatBuilder = new StringBuilder(8);
        Formatter formatter = new Formatter(formatBuilder, Locale.ENGLISH);
        return formatter.format(context.getString(R.string.time_format_mm_ss), minutes, seconds)
                .toString();
    }
}
