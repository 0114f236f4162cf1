/*
 * Captures the current GL framebuffer with glReadPixels. The RGBA bytes are repacked as ARGB ints,
 * the rows are flipped into a Bitmap, and, for saving or sharing, the image is cropped to the
 * screen area of a Mesh's vertices. The crop is saved to the gallery or to a temporary file that
 * is then shared, while getBitmap returns the full uncropped frame. Small helpers read stored
 * preferences and empty the app cache. The capture methods must run on the thread that owns the
 * current GL context.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.gl.core.Mesh;
import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.calbetia.pic.funia.frames.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressLint("NewApi")
public class GLSurfaceViewImage {
	static String TAG = "GLSurfaceViewImage";

	/* Reading the GL surface, cropping it to the mesh and saving it in the gallery */
	@SuppressLint("NewApi")
	public static void saveBitmap(MainActivity ctx, int mWidth,
			int mHeight, Mesh myMesh) {

		// The pixel count of the capture. For example, 1080x1920 gives 2,073,600 pixels.
		int screenshotSize = mWidth * mHeight;
		// glReadPixels with GL_RGBA/GL_UNSIGNED_BYTE writes 4 bytes per pixel from the start of
		// this buffer.
		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4 * 4);
		// With native order on little-endian hardware, the bytes R,G,B,A are read back as the int
		// 0xAABBGGRR.
		bb.order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, bb);
		int pixelsBuffer[] = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
		// Worked example: R=0x11, G=0x22, B=0x33, A=0xFF is read as 0xFF332211 and becomes
		// 0xFF112233, which is the ARGB layout ARGB_8888 expects.
		for (int i = 0; i < screenshotSize; ++i) {
			// The alpha and green channels' positions are preserved while the
			// red and blue are swapped
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}

		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		// GL returns rows bottom-up. Starting at the last row with a stride of -mWidth flips the
		// image. For a 4x3 read, bitmap row 0 takes array indices 8 to 11.
		bitmap.setPixels(pixelsBuffer, screenshotSize - mWidth, -mWidth, 0, 0,
				mWidth, mHeight);
		try {
			// Mesh x values are converted from the span -aspect..aspect and y values from -1..1,
			// into pixel spans 0..window width and 0..window height.
			float mWindowAspectRatio = (float) LayoutUtils.getWindowWidth()
					/ (float) LayoutUtils.getWindowHeight();
			// Vertex components 0 and 3 go through the width range, and components 7 and 1 through
			// the height range.
			float xImageOffSet = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-mWindowAspectRatio,
							mWindowAspectRatio, 0, LayoutUtils.getWindowWidth(),
							myMesh.getVertices()[0]);

			float yImageOffSet = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-1, 1, 0,
							LayoutUtils.getWindowHeight(),
							myMesh.getVertices()[7]);

			int gWidth = (int) PointConvert.ConvertFromRange1ToRange2Output(
					-mWindowAspectRatio, mWindowAspectRatio, 0,
					LayoutUtils.getWindowWidth(), myMesh.getVertices()[3]);

			int gHeight = (int) PointConvert.ConvertFromRange1ToRange2Output(-1,
					1, 0, LayoutUtils.getWindowHeight(),
					myMesh.getVertices()[1]);
			bitmap = CropSaveImage.cropGLScreenImage(bitmap,
					LayoutUtils.getWindowWidth() - gWidth, gHeight,
					LayoutUtils.getWindowWidth() - (int) xImageOffSet,
					(int) yImageOffSet - gHeight);
			// Saves only when cropping returned a bitmap.
			if (bitmap != null) {
				try {
					// Written as JPEG at quality 100 under StaticUtils.fileName in
					// StaticUtils.folderName.
					SaveImage.saveInGalleryImage(ctx, bitmap,
							StaticUtils.fileName, StaticUtils.folderName,
							"jpg", Bitmap.CompressFormat.JPEG, 100, true);
					Debug.showLogWithCustomTag("SaveBitmap", "in jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Reading the GL surface into a bitmap */
	public static Bitmap getBitmap(AddFrameActivity ctx, int mWidth, int mHeight) {

		// Same read, repack and flip as saveBitmap, but the full frame is returned without
		// cropping.
		int screenshotSize = mWidth * mHeight;
		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4 * 4);
		bb.order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, bb);
		int pixelsBuffer[] = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
		for (int i = 0; i < screenshotSize; ++i) {
			// The alpha and green channels' positions are preserved while the
			// red and blue are swapped
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}

		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixelsBuffer, screenshotSize - mWidth, -mWidth, 0, 0,
				mWidth, mHeight);

		return bitmap;
	}

	/* Saving the cropped GL surface as a temporary image and sharing it */
	public static void shareBitmap(Activity ctx, int mWidth, int mHeight,
			Mesh myMesh) {

		// Uses the same capture and mesh-based crop as saveBitmap, but the result goes to a
		// temporary file instead of the gallery.
		int screenshotSize = mWidth * mHeight;
		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4 * 4);
		bb.order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, bb);
		int pixelsBuffer[] = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
		for (int i = 0; i < screenshotSize; ++i) {
			// The alpha and green channels' positions are preserved while the
			// red and blue are swapped
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}

		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixelsBuffer, screenshotSize - mWidth, -mWidth, 0, 0,
				mWidth, mHeight);
		try {
			float mWindowAspectRatio = (float) LayoutUtils.getWindowWidth()
					/ (float) LayoutUtils.getWindowHeight();
			float xImageOffSet = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-mWindowAspectRatio,
							mWindowAspectRatio, 0, LayoutUtils.getWindowWidth(),
							myMesh.getVertices()[0]);

			float yImageOffSet = (float) PointConvert
					.ConvertFromRange1ToRange2Output(-1, 1, 0,
							LayoutUtils.getWindowHeight(),
							myMesh.getVertices()[7]);

			int gWidth = (int) PointConvert.ConvertFromRange1ToRange2Output(
					-mWindowAspectRatio, mWindowAspectRatio, 0,
					LayoutUtils.getWindowWidth(), myMesh.getVertices()[3]);

			int gHeight = (int) PointConvert.ConvertFromRange1ToRange2Output(-1,
					1, 0, LayoutUtils.getWindowHeight(),
					myMesh.getVertices()[1]);
			bitmap = CropSaveImage.cropGLScreenImage(bitmap,
					LayoutUtils.getWindowWidth() - gWidth, gHeight,
					LayoutUtils.getWindowWidth() - (int) xImageOffSet,
					(int) yImageOffSet - gHeight);
			if (bitmap != null) {
				try {
					// The returned path of the "temp" file is what shareImage then sends, with
					// StaticUtils.mailSubject as the subject.
					String path = SaveImage.saveTemporaryImage(ctx, bitmap,
							StaticUtils.fileName, "temp", "jpg",
							Bitmap.CompressFormat.JPEG, 100, true);
					Debug.showLogWithCustomTag("ShareBitmap", "in jpg");
					SaveImage.shareImage(ctx, path,StaticUtils.mailSubject);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getFolderName(Activity activity) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns null when no folder name has been stored.
		String folderName = preferences.getString("foldername", null);
		return folderName;
	}

	public static int getImageQuality(Activity activity) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns 0 when the key has never been written.
		int quality = preferences.getInt("imagesize", 0);
		return quality;
	}

	public static int getImageFormat(Activity activity) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns 0 when no format has been stored.
		int format = preferences.getInt("imgformat", 0);
		return format;
	}

	/* Trimming the Cached Data */
	public static void trimCache(Context context) {

		// Deletes only the direct children of the cache directory. File.delete fails on a
		// non-empty directory, and the results are ignored.
		File dir = context.getCacheDir();

		if (dir != null && dir.isDirectory()) {

			File[] children = dir.listFiles();

			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					File temp = children[i];

					temp.delete();
				}
			}
		}

	}
}
