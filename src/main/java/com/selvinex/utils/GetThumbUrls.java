/*
 * Fetches a JSON feed from thumbUrl and walks response.posts[].photos[]. For each photo it takes
 * the last alt_sizes entry as the thumbnail URL and the first as the full-size URL. Photos are
 * numbered in feed order, and only those whose "frame"+number thumbnail is not on disk are
 * appended, at one shared index, to pathList, counterList and frameUrlList. onPostExecute hides
 * the fetching layout and hands these lists to a new DownloadThumb, which is started through the
 * activity. A null response shows a connection-lost toast and finishes the activity; a JSON error
 * shows a no-data toast.
 */
package com.selvinex.utils;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.database.utils.DatabaseHandler;
import com.lanbetec.utils.CustomGallery;
import com.calbetia.pic.funia.frames.FramesThumbActivity;
import com.calbetia.pic.funia.frames.R;
import com.utils.Debug;
import com.utils.SaveImage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetThumbUrls extends AsyncTask<Void, Void, Void>{
	String TAG = "GetThumbUrls";
	DatabaseHandler dbHandler;
	ArrayList<CustomGallery> thumbImageList;
	String frameExtension, MAIN_F, thumbFolder, thumbUrl;
	FramesThumbActivity activity;
	/**
	 * frameUrlList belongs to the caller and is appended to in place, while the other two lists
	 * are created here.
	 */
	ArrayList<String> frameUrlList, pathList = new ArrayList<String>();
	ArrayList<Integer> counterList= new ArrayList<Integer>();
	
	public GetThumbUrls(FramesThumbActivity activity, String thumbURL, String MAIN_F, String thumbFolder, String extension, ArrayList<CustomGallery> list, ArrayList<String> frameUrlList, DatabaseHandler dbHandler) {
		this.activity	= activity;
		this.frameExtension	= extension;
		this.MAIN_F	= MAIN_F;
		this.thumbFolder= thumbFolder;
		this.thumbUrl	= thumbURL;
		this.thumbImageList	= list;
		this.frameUrlList	= frameUrlList;
		this.dbHandler		= dbHandler;
		
		// The view is changed in the constructor, so the task must be built on the UI thread.
		activity.fetchingDataProgressLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		jsonThumbParse();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					activity.fetchingDataProgressLayout.setVisibility(View.GONE);
				}
			});
			// DownloadThumb is started even when the lists are empty, for example after a parse
			// error, and it then shows its own no-data toast.
			activity.downloadThumb	= new DownloadThumb(activity, thumbUrl, MAIN_F, thumbFolder,frameExtension, thumbImageList, pathList, counterList, frameUrlList, dbHandler);
			activity.startAsyncTaskInParallel(activity.downloadThumb);
		}catch(Exception e){
			Debug.showLogWithCustomTag(TAG, "close in post execute");
		}
	}
	
	
	public void jsonThumbParse(){
	    	ServiceHandler sh=new ServiceHandler();
			String jsonStr=sh.makeServiceCall(thumbUrl, 1);
	        // Counts every photo, not only new ones, so numbers follow feed order. Posts with 2
	        // and 3 photos give frame0 to frame4, and the second post's first photo becomes
	        // frame2.
	        int counter =0;
			if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject response=jsonObj.getJSONObject("response");
                    
                    // Getting JSON Array node
                    JSONArray jsonArray = response.getJSONArray("posts");
 
                    for (int i = 0; i < jsonArray.length(); i++) {
                     	JSONObject object=jsonArray.getJSONObject(i);
                     	JSONArray photos=object.getJSONArray("photos");
                     	
                     	for(int j=0;j<photos.length();j++){
                     		JSONObject photo=photos.getJSONObject(j);
                     		JSONArray altSizes=photo.getJSONArray("alt_sizes");
                     		// This local thumbUrl shadows the field, and the field (the feed URL)
                     		// is what onPostExecute passes on.
                     		String thumbUrl, imageUrl;
                     		
                     		// An empty alt_sizes array makes index -1 throw JSONException, which
                     		// ends parsing of all remaining photos.
                     		JSONObject thumbImageObject=altSizes.getJSONObject(altSizes.length()-1);
                     		thumbUrl=thumbImageObject.getString("url");
                     		
                     		JSONObject bigImageobject=altSizes.getJSONObject(0);
                     		imageUrl=bigImageobject.getString("url");
                    		
                    		String path	= SaveImage.getFilePath(activity, "frame"+counter, frameExtension, MAIN_F+thumbFolder);
                    		File f=new File(path);
                    		// The counter still advances for skipped photos, so numbering stays
                    		// stable across runs.
                    		if(!f.exists()){
                    			pathList.add(thumbUrl);
                    			counterList.add(counter);
                    			frameUrlList.add(imageUrl);
                    		}
                    		counter++;
                    	}
                    	
                    }
                } catch (JSONException e) {
                	// Entries added before the error stay in the lists and are still downloaded.
                	Debug.showLogWithCustomTag(TAG, "data not available in download thumb");
                	activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
						}
					});
                }

            } else {
                activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
						// Without a response, the activity is closed.
						activity.finish();
					}
				});
            }
	}
	
}
