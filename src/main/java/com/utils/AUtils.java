package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store pages: this app's, to rate it, and the publisher's list of apps.
 */
public class AUtils {
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void moreapps(Activity activity, String publisherName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + publisherName)));
	}
}
