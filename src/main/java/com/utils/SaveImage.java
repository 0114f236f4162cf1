package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.selvinex.utils.GetDirectoryList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps into the app's folders (GetDirectoryList.getDirectory) or the gallery, and shares
 * them. The last argument of the save methods says whether the bitmap is recycled after writing.
 */
public class SaveImage {
	static String TAG = "SaveImage";

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null)
				for (File child : children)
					DeleteRecursive(child);
		}
		fileOrDirectory.delete();
	}

	/**
	 * Path of folder/name.ext in the app's storage. The folder is created, so that the file can be
	 * written there (the camera does).
	 */
	public static String getFilePath(Activity activity, String name, String extension, String folder) {
		File directory = GetDirectoryList.getDirectory(activity, folder);
		directory.mkdirs();
		return new File(directory, name + "." + extension).getPath();
	}

	/**
	 * Writes folder/name.ext (see getFilePath), replacing any file of that name, and returns its
	 * path.
	 */
	public static String saveTemporaryImage(Activity activity, Bitmap bmp, String name, String folder,
			String extension, CompressFormat format, int quality, boolean recycle) throws IOException {
		String path = getFilePath(activity, name, extension, folder);
		writeImage(bmp, new File(path), format, quality, recycle);
		return path;
	}

	/**
	 * Writes a new file name_time.ext into the pictures directory's folder and lets the media
	 * scanner know of it.
	 */
	public static void saveInGalleryImage(Activity activity, Bitmap bmp, String name, String folder,
			String extension, CompressFormat format, int quality, boolean recycle) throws IOException {
		File directory = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folder);
		directory.mkdirs();
		long time = System.currentTimeMillis();
		File file;
		do {
			file = new File(directory, name + "_" + time++ + "." + extension);
		} while (file.exists());
		writeImage(bmp, file, format, quality, recycle);
		MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, null, null);
	}

	private static void writeImage(Bitmap bmp, File file, CompressFormat format, int quality,
			boolean recycle) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bmp.compress(format, quality, out))
				throw new IOException("could not write " + file);
		} finally {
			out.close();
		}
		if (recycle)
			bmp.recycle();
		Debug.showLogWithCustomTag(TAG, "saved", file.getPath());
	}

	/**
	 * Offers the image file to the apps that take an ACTION_SEND of an image.
	 */
	public static void shareImage(Activity activity, String path, String subject) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(Intent.createChooser(share, "Share image"));
	}
}
