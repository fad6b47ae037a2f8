/*
 * Converts between Dates and the fixed texts the map tab shows, always in the default time zone.
 * Each method builds its own SimpleDateFormat, so no formatter state is shared between calls or
 * threads.
 */
package com.renvario.lqs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The map tab's date and time texts: the date button shows formatDate's text and is read back
 * with parseDate; markers are titled with formatTime.
 */
public class DateFormatUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final String TIME_PATTERN = "HH:mm:ss";

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
	}

	/** The start (00:00) of the local day that formatDate wrote. */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
		} catch (ParseException e) {
			// parse reads a date from the start of the text, so any trailing characters are
			// ignored. Text with no leading date fails here, with the text itself as the message.
			throw new IllegalArgumentException(text, e);
		}
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(time));
	}

	/** month is zero-based, as DatePicker gives it. */
	public static Date toDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time of day and the milliseconds. So toDate(2026, 0, 5) is 5 January
		// 2026 at 00:00 local time, which formatDate writes as 2026-01-05.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}
}
