/*
 * Resolves the base storage directory. It uses external storage when SaveImage reports it
 * available, and otherwise the app's internal files directory. getDirectory appends a relative
 * path to that base, and getFileList lists the names in a directory that end with a given
 * extension.
 */
package com.selvinex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.utils.SaveImage;

import java.io.File;
import java.io.FilenameFilter;

public class GetDirectoryList {
	public static File getDirectory(Activity cont, String filePath){
		File file;
		String		externalStoragepath;
		
		if(SaveImage.isExternalStorageAvailable()){
			externalStoragepath	= Environment.getExternalStorageDirectory().getPath();
		}else{
			ContextWrapper contwrap = new ContextWrapper(cont);
	        externalStoragepath		= contwrap.getFilesDir().getPath();
			System.out.println("in no SD card");
		}
		// filePath is treated as relative to the chosen base directory.
		file	= new File(externalStoragepath, filePath);
		
		return file; 
	}
	
	public static String		getDirectoryPath(Context cont){
		String		externalStoragepath;
		
		if(SaveImage.isExternalStorageAvailable()){
			externalStoragepath	= Environment.getExternalStorageDirectory().getPath();
		}else{
			ContextWrapper contwrap = new ContextWrapper(cont);
	        externalStoragepath		= contwrap.getFilesDir().getPath();
		}
		return externalStoragepath; 
	}
	
	/**
	 * format is passed without its dot: "png" matches "a.png" but not "apng". File.list returns
	 * null if the directory is missing or unreadable.
	 */
	public static String[] getFileList(File directory, final String format){
		String[] files	= directory.list( new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
					return filename.endsWith("." +format);
			}
		});
		return files;
	}
}
