/*
 * Small SI helpers: derive an event's end time and log errors under one Android log tag.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Date;

import android.util.Log;

public class SIUtils {
	private static final String TAG = "NGB:SIUtils";

	/**
	 * The end of an event: start plus duration in seconds, as DVB EIT gives it. Null without a
	 * start.
	 */
	public static Date calcEndTime(Date start, long duration) {
		if (start == null)
			return null;
		// The duration is in seconds, so it is scaled to milliseconds: a start at 20:00 with
		// duration 5400 gives 21:30.
		return new Date(start.getTime() + duration * 1000L);
	}

	public static void error(Object source, String message) {
		// Logs the line "source: message" at error level; the source's toString is used.
		Log.e(TAG, source + ": " + message);
	}
}
