package com.imagepick.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path.
 */
public class GetUriPath {
	/**
	 * A file:// Uri gives its own path, any other the MediaStore DATA column. Throws
	 * IllegalArgumentException when there is no path, so that the caller can read the stream
	 * instead.
	 */
	public static String getRealPathFromURI(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			throw new IllegalArgumentException("no file path for " + uri);
		try {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
			if (path == null)
				throw new IllegalArgumentException("no file path for " + uri);
			return path;
		} finally {
			cursor.close();
		}
	}
}
