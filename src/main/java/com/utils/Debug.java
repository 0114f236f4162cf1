package com.utils;

import android.util.Log;

/**
 * Logging switch for the whole app. MainActivity sets isDebug at start; nothing is logged while it
 * is false.
 */
public class Debug {
	public static boolean isDebug = false;

	public static void showLogWithCustomTag(String tag, String text) {
		if (isDebug)
			Log.d(tag, text);
	}

	public static void showLogWithCustomTag(String tag, String text, Object value) {
		if (isDebug)
			Log.d(tag, text + " " + value);
	}

	public static void showLogWithCustomTag(String tag, Exception e) {
		if (isDebug)
			Log.e(tag, e.toString(), e);
	}
}
