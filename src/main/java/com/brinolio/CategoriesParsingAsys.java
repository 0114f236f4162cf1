/*
 * Fetches a category list as JSON on a background thread, then starts thumbnail loading in
 * FramesThumbActivity. The constructor shows the activity's progress layout. doInBackground fills
 * listShapeCategory and api_key from the response; when the device is offline or the call returns
 * null, it instead posts a toast and finishes the activity. onPostExecute hides the progress
 * layout and passes activity.getThumbs a posts URL built from the first category's URL name and
 * api_key.
 */
package com.brinolio;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.selvinex.utils.ConnectionDetector;
import com.selvinex.utils.ServiceHandler;
import com.calbetia.pic.funia.frames.FramesThumbActivity;
import com.calbetia.pic.funia.frames.R;
import com.utils.Debug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesParsingAsys extends AsyncTask<Void, Void, Void> {

	public String mainURL = "https://brinolio.com/raw.php?i=hw9E92tk";
	public String api_key = null;
	FramesThumbActivity activity;
	ArrayList<ShapeCategory> listShapeCategory;
	String thumbUrl;

	String TAG = CategoriesParsingAsys.class.getSimpleName();

	public CategoriesParsingAsys(FramesThumbActivity activity) {
		this.activity = activity;
		listShapeCategory = new ArrayList<ShapeCategory>();
		// This runs when the task is constructed, so construction has to happen on the UI thread;
		// onPostExecute hides the layout again.
		activity.fetchingDataProgressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (ConnectionDetector.isConnectingToInternet(activity)) {
			ServiceHandler handler = new ServiceHandler();
			String jsonString = handler.makeServiceCall(mainURL, 1, null);
			try {
				if (jsonString != null) {
					JSONObject mainObject = new JSONObject(jsonString);
					// getString throws JSONException when the key is absent, and the catch below
					// then leaves api_key null and the list empty.
					api_key = mainObject.getString(ConstantUtils.apiKey_Name);
					JSONArray categories = mainObject.getJSONArray(ConstantUtils.CATEGORIES);
					// Each array entry becomes one ShapeCategory. A malformed entry throws and
					// ends the loop, and the entries parsed before it are kept.
					for (int i = 0; i < categories.length(); i++) {
						JSONObject object = categories.getJSONObject(i);
						ShapeCategory category = new ShapeCategory();
						category.setCategoryName(object.getString(ConstantUtils.CATEGORY_NAME));
						category.setUrlName(object.getString(ConstantUtils.URLNAMETHUMBLR));
						listShapeCategory.add(category);
					}
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(activity,activity.getString(R.string.connection_lost),
											Toast.LENGTH_SHORT).show();
							activity.finish();
						}
					});

				}
			} catch (JSONException e) {
				Debug.showLogWithCustomTag(TAG, e);
			}
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity,
							activity.getString(R.string.connection_lost),
							Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			});
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.fetchingDataProgressLayout.setVisibility(View.GONE);
				}
			});
			// Only the first category is used. An empty list makes get(0) throw, which the catch
			// turns into the no_data_found toast, for example after a failed fetch.
			thumbUrl = "https://api.tumblr.com/v2/blog/"
					+ listShapeCategory.get(0).getUrlName() + ".tumblr.com/posts?api_key="
					+ api_key;
			activity.getThumbs(thumbUrl);
		} catch (Exception e) {
			Toast.makeText(activity,activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
		}

	}
}
