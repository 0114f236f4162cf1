/*
 * Lists a folder resolved by GetDirectoryList, keeps files whose full path ends with the given
 * suffix, wraps each as a CustomGallery holding that path, and returns them in random order.
 */
package com.lanbetec.utils;

import android.app.Activity;

import com.selvinex.utils.GetDirectoryList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GetImages {

	public static ArrayList<CustomGallery> getImageFromFolder(Activity activity,String folder, String type) {

		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();

		String[] fileList = null;
		File path = GetDirectoryList.getDirectory(activity, folder);
		// fileList stays null when the folder is missing, and File.list returns null for a
		// non-directory, so both give an empty list.
		if(path.exists())
			fileList = path.list();


		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				CustomGallery item = new CustomGallery();
				String fullPath = path.getAbsolutePath() + "/"
						+ fileList[i];
				// Case-sensitive suffix test: ".jpg" skips "a.JPG".
				if (fullPath.endsWith(type)) {
					item.sdcardPath = fullPath;
					galleryList.add(item);
				}
			}
		}
		// Seeded from the clock, so each call can give a different order.
		long seed = System.nanoTime();
		Collections.shuffle(galleryList, new Random(seed));

		return galleryList;
	}

}
