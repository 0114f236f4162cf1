/*
 * Downloads one full-size frame image in the background, saves it as a PNG named frameName under
 * mainFolder plus subFolder, and then opens that saved file through
 * FramesThumbActivity.startFrameAct. While it runs, the activity's download layout is shown and
 * whichever other progress layout was showing is hidden. onPostExecute restores those layouts
 * using the same task-status checks. On a failed download or save, a no-data toast is shown and no
 * frame is opened, but getFrames is still called.
 */
package com.selvinex.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.calbetia.pic.funia.frames.FramesThumbActivity;
import com.calbetia.pic.funia.frames.R;
import com.utils.SaveImage;

import java.io.IOException;

public class DownloadFrameAsynch extends AsyncTask<Void, Void, Void>{
	Bitmap bmp;
	String url, frameName, extension, mainFolder, subFolder;
	FramesThumbActivity activity;
	
	public DownloadFrameAsynch(FramesThumbActivity activity, String url, String MAIN_F, String foldername, String extension, String frameName) {
		this.url	= url;
		this.mainFolder	= MAIN_F;
		this.subFolder	= foldername;
		this.extension	= extension;
		this.frameName	= frameName;
		this.activity	= activity;
		
		
		// Views are changed directly here, so the task must be built on the UI thread.
		activity.downloadFrameLayout.setVisibility(View.VISIBLE);
		
		// Only one other layout is hidden: the thumbnail download layout is checked first, and the
		// fetching layout only if no thumbnail download is running.
		if(activity.downloadThumb!=null && activity.downloadThumb.getStatus()==Status.RUNNING){
			activity.downloadThumbProgressLayout.setVisibility(View.GONE);
		}else if((activity.categoriesParsingAsys!=null && activity.categoriesParsingAsys.getStatus()==Status.RUNNING) || (activity.getThumbUrls!=null && activity.getThumbUrls.getStatus()==Status.RUNNING)){
			activity.fetchingDataProgressLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		bmp = UrlBitmap.getBitmapFromURL(url);
		
		// A null bitmap counts as a failed download.
		if(bmp!=null){
			try {
				SaveImage.saveTemporaryImage(activity, bmp, frameName, mainFolder+subFolder, extension, CompressFormat.PNG, 100, true);
			} catch (IOException e) {
				e.printStackTrace();
				// A frame that could not be saved is not opened, and the user is told as for a
				// failed download.
				bmp = null;
			}
		}
		if(bmp==null){
			// doInBackground runs off the UI thread, so the toast is posted to it.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
					
				}
			});
		}
		
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.getFrames();
		// onPostExecute already runs on the UI thread, so this Runnable runs at once.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.downloadFrameLayout.setVisibility(View.GONE);
				
				if(activity.downloadThumb!=null && activity.downloadThumb.getStatus()==Status.RUNNING){
					activity.downloadThumbProgressLayout.setVisibility(View.VISIBLE);
				}else if((activity.categoriesParsingAsys!=null && activity.categoriesParsingAsys.getStatus()==Status.RUNNING) || (activity.getThumbUrls!=null && activity.getThumbUrls.getStatus()==Status.RUNNING)){
					activity.fetchingDataProgressLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// The file this task saved, by its name, as FramesThumbActivity opens a frame on disk.
		if(bmp!=null){
			activity.startFrameAct(SaveImage.getFilePath(activity, frameName, extension, mainFolder+subFolder));
		}
	}

}
