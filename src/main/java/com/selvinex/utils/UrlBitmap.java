package com.selvinex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes one image.
 */
public class UrlBitmap {

	/**
	 * Returns null when the download fails (a 404 as well) or the data is not an image.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
