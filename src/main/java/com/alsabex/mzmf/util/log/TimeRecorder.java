package com.alsabex.mzmf.util.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stopwatch for start-up logging: start starts a key, lap logs the time since the key's last mark
 * and marks again, stop logs the time since start and forgets the key.
 */
public class TimeRecorder {
	public static final String TAG_NAME = "TimeRecorder";

	/**
	 * Per key: the start time, then the last mark. E.g. start at 1000, lap at 1300 logs 300ms,
	 * stop at 2000 logs 1000ms.
	 */
	private static Map<String, long[]> marks = new HashMap<String, long[]>();

	public static synchronized void start(String key) {
		long now = System.currentTimeMillis();
		marks.put(key, new long[] { now, now });
	}

	public static synchronized void lap(String key, String label) {
		long[] mark = marks.get(key);
		if (mark == null) {
			// An unknown key is started without logging.
			start(key);
			return;
		}
		long now = System.currentTimeMillis();
		SCLog.d(TAG_NAME, key + " " + label + ": " + (now - mark[1]) + "ms");
		mark[1] = now;
	}

	public static synchronized void stop(String key, String label) {
		long[] mark = marks.remove(key);
		// Stopping an unknown or already stopped key logs nothing.
		if (mark != null) {
			SCLog.d(TAG_NAME, key + " " + label + ": " + (System.currentTimeMillis() - mark[0]) + "ms");
		}
	}
}
