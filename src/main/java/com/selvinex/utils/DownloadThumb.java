/*
 * Downloads each thumbnail URL in pathList in order. Each one is saved as a JPEG named "frame"
 * plus the matching counterList number, and that frame ID is stored in the database with the
 * matching frameUrlList URL. The three lists are read at the same index, so they must stay
 * aligned; GetThumbUrls fills them together. Progress views are updated on the UI thread, and the
 * activity's pager is refreshed every twentieth item and once at the end. A null bitmap stops the
 * loop and makes onPostExecute show a no-data toast.
 */
package com.selvinex.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.database.utils.DatabaseHandler;
import com.database.utils.FrameDetail;
import com.lanbetec.utils.CustomGallery;
import com.calbetia.pic.funia.frames.FramesThumbActivity;
import com.calbetia.pic.funia.frames.R;
import com.utils.Debug;
import com.utils.SaveImage;

import java.io.IOException;
import java.util.ArrayList;

public class DownloadThumb extends AsyncTask<Void, Void, Void>{
	String TAG = "DownloadThumb";
	DatabaseHandler dbHandler;
	ArrayList<CustomGallery> thumbImageList;
	String frameExtension, MAIN_F, thumbFolder, thumbUrl;
	FramesThumbActivity frameThumbActivity;
	ArrayList<String> frameUrlList, pathList;
	ArrayList<Integer> counterList;
	Bitmap bitmap;
	
	DownloadThumb(FramesThumbActivity activity, String thumbURL, String MAIN_F, String thumbFolder, String extension, ArrayList<CustomGallery> list, ArrayList<String> paths, ArrayList<Integer> counter, ArrayList<String> frameUrlList, DatabaseHandler dbHandler){
		this.frameThumbActivity	= activity;
		this.frameExtension		= extension;
		this.MAIN_F	= MAIN_F;
		this.thumbFolder= thumbFolder;
		this.thumbUrl	= thumbURL;
		this.thumbImageList	= list;
		this.pathList	= paths;
		this.counterList= counter;
		this.frameUrlList	= frameUrlList;
		this.dbHandler		= dbHandler;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				frameThumbActivity.downloadThumbProgressLayout.setVisibility(View.VISIBLE);
				// The maximum is the item count, while progress is set from the zero-based index.
				frameThumbActivity.downloadThumbProgressBar.setMax(pathList.size());
			};
		});
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		for(int i=0; i<pathList.size();i++){
			final int counter	= i;
			// Without a connection, the item is skipped, not retried, and the loop moves on.
			if(ConnectionDetector.isConnectingToInternet(frameThumbActivity)){
				bitmap = UrlBitmap.getBitmapFromURL(pathList.get(i));
				if(bitmap==null){
					// The first failed download ends the whole run, and later items are not tried.
					// With an empty pathList the loop never runs, bitmap stays null, and the toast
					// is shown as well.
					return null;
				}else{
					try {
						frameThumbActivity.runOnUiThread(new Runnable() {
							public void run() {
								// The index is shown before saving. With 5 items, the last one
								// shows 4/5 and 4*100/5 = 80%; integer division turns 1 of 3 into
								// 33%.
								frameThumbActivity.downloadThumbProgressBar.setProgress(counter);
								frameThumbActivity.percentageTextView.setText((counter*100/pathList.size())+"%");
								frameThumbActivity.totalImageTextView.setText(counter+"/"+pathList.size());
							}
						});
						boolean isExist;
								
				    	// GetThumbUrls checks this same path to skip thumbnails already on disk.
				    	SaveImage.saveTemporaryImage(frameThumbActivity, bitmap, "frame"+counterList.get(i), MAIN_F+thumbFolder, frameExtension, CompressFormat.JPEG, 100, false);
				    	
				    	//for add frame feed in database if exist then delete and insert
				    	isExist	= dbHandler.isFeedExist("frame"+counterList.get(i));
				    	if(isExist){
				    		dbHandler.deleteSubCategory("frame"+counterList.get(i));
				    		Debug.showLogWithCustomTag(TAG, "delete frame from database");
				    		FrameDetail frameDetails	= new FrameDetail();
				    		frameDetails.setFrameID("frame"+counterList.get(i));
				    		frameDetails.setUrl(frameUrlList.get(i));
				    		
				    		dbHandler.addCategory(frameDetails);
				    	}else{
				    		FrameDetail frameDetails	= new FrameDetail();
				    		frameDetails.setFrameID("frame"+counterList.get(i));
				    		frameDetails.setUrl(frameUrlList.get(i));
				    		
				    		dbHandler.addCategory(frameDetails);
				    	}
				    	
				    	// This is true for i = 0, 20, 40 and so on, so the pager is first
				    	// refreshed right after the first thumbnail.
				    	if(i%20==0){
				    		frameThumbActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frameThumbActivity.addViewOnpager();
								}
							});
				    	}
					} catch (IOException e) {
						// A failed save is only logged: that item gets no database row, and the
						// loop continues.
						e.printStackTrace();
					}
				}
			}
		}
		
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Picks up items saved after the last multiple of 20.
		frameThumbActivity.addViewOnpager();
		// Any exception in this block is only logged.
		try{
			frameThumbActivity.runOnUiThread(new Runnable() {
				public void run() {
					frameThumbActivity.downloadThumbProgressLayout.setVisibility(View.GONE);
				}
			});
			if(bitmap==null){
				Toast.makeText(frameThumbActivity, frameThumbActivity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			Debug.showLogWithCustomTag(TAG, "frameThumbActivity close in post execute");
		}
	}
}
