package com.gl.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads text files, such as shaders, from the assets.
 */
public class RawResourceReader {

	/**
	 * The lines joined by newlines, or null when the asset cannot be read.
	 */
	public static String readTextFileFromAssets(Context context, String fileName) {
		StringBuilder body = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(fileName)));
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return body.toString();
	}
}
