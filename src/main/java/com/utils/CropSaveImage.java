package com.utils;

import android.graphics.Bitmap;

/**
 * Cuts the mesh's area out of a GL screen reading.
 */
public class CropSaveImage {
	/**
	 * The area runs from left to right and from top down by height, in bitmap pixels, as
	 * GLSurfaceViewImage computes them for a centred mesh. Parts outside the bitmap are cut off;
	 * null when nothing is left.
	 */
	public static Bitmap cropGLScreenImage(Bitmap bitmap, int left, int top, int right, int height) {
		int x = Math.max(0, left);
		int y = Math.max(0, top);
		int width = Math.min(bitmap.getWidth(), right) - x;
		int cropHeight = Math.min(bitmap.getHeight(), top + height) - y;
		if (width <= 0 || cropHeight <= 0)
			return null;
		return Bitmap.createBitmap(bitmap, x, y, width, cropHeight);
	}
}
