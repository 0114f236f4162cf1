package com.lanbetec.utils;

/**
 * One image file of a folder, by its full path on the storage.
 */
public class CustomGallery {
	public String sdcardPath;
}
