package com.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap work for the frame editor.
 */
public class MergeFrameUtils {

	/**
	 * A new bitmap turned clockwise by degrees; 90 or -90 swap width and height.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
