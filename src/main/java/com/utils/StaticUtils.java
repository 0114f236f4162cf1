package com.utils;

/**
 * Request codes of the two photo pickers and the names used when a picture is saved or shared.
 */
public class StaticUtils {
	public static final int FROM_CAMERA = 1;
	public static final int FROM_GALLERY = 2;

	public static final String fileName = "PicFunia";
	public static final String folderName = "Pic Funia Frames";
	public static final String mailSubject = "My framed picture";
	public static final String publisherName = "Calbetia";
}
