/*
 * Activity that shows MainFragment, after first deleting the main media folder once when the app
 * database file is missing. Image picks come back through onActivityResult, which resolves a file
 * path for a camera or gallery result. It then checks that the file decodes and opens
 * FramesThumbActivity with that path as the "imagePath" extra. The back key calls
 * mApplication.showFullpage and then asks for confirmation before finishing.
 */
package com.calbetia.pic.funia.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.zalnevan.MainFragment;
import com.gl.core.BitmapUtils;
import com.imagepick.utils.GetUriPath;
import com.selvinex.utils.GetDirectoryList;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.ankit.perfectdialog.EasyCustomDialog;
import org.ankit.perfectdialog.EasyCustomDialogListener;

public class MainActivity extends FragmentActivity {
	
	boolean isDebug = true;
	String TAG=MainActivity.class.getSimpleName();
	String imagePath = null;
	String manufacturer, model;
	Fragment currentFragment;
	Activity activity;
	public MApplication mApplication;
	public int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Debug.isDebug = isDebug;
		activity = this;
		mApplication=(MApplication) getApplication();
		mApplication.initFullpage(this);
		LayoutUtils.setContext(this);
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		
		// Cleanup runs only when this database file is missing and the isFirstInstall counter is
		// still below 1. The counter is then set to 1, so the cleanup happens at most once per
		// preference store.
		File database = new File(
				"/data/data/" + getPackageName() + "/databases/" + "pic_funia");
		if (!database.exists()) {
			Debug.showLogWithCustomTag(TAG, "database nott exist");
			int c = getHelp("isFirstInstall");
			if (c < 1) {
				String folderName = getString(R.string.main_folder);
				File folder = GetDirectoryList.getDirectory(activity, folderName);
				if (folder.exists()) {
					Debug.showLogWithCustomTag(TAG, "in delete time");
					SaveImage.DeleteRecursive(folder);
				}
				Debug.showLogWithCustomTag(TAG, "first time");
				c++;
				putHelpPref("isFirstInstall", c);
			}
		} else {
			Debug.showLogWithCustomTag(TAG, "database exists");
		}
		setMainFragment();
	}
	
	private int getHelp(String key) {
		SharedPreferences pref;
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// An unset key reads as 0, which is what lets the first-install check pass on a fresh
		// preference store.
		int c = pref.getInt(key, 0);
		return c;
	}

	public void putHelpPref(String key, int c) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, c);
		// commit writes synchronously, so the counter is stored before onCreate continues.
		editor.commit();
	}
	
	public void setMainFragment() {
		Fragment mainFragment = new MainFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		changeScreen(mainFragment, transaction,"mainFragment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == StaticUtils.FROM_CAMERA) {
				try {
					// The camera result is read from the fixed temp file path. Only if resolving
					// that path throws does the code fall back to the Intent's data URI.
					imagePath = SaveImage.getFilePath(activity,"temp", "jpg", "temp");
				} catch (Exception e) {
					Uri u = data.getData();
					imagePath = GetUriPath.getRealPathFromURI(activity, u);
				}
				Debug.showLogWithCustomTag(TAG, "in requestcode ->", imagePath);
				
			} else if (requestCode == StaticUtils.FROM_GALLERY) {
				Uri imageUri = data.getData();
				try {
					// When the URI yields no file path, the fallback decodes the stream itself,
					// saves it as a temporary PNG at quality 100, and uses that file's path
					// instead.
					imagePath = GetUriPath.getRealPathFromURI(activity, imageUri);
				} catch (Exception e) {
					try {
						Bitmap bmp;
						BitmapFactory.Options options = new BitmapFactory.Options();
						InputStream is = activity.getContentResolver().openInputStream(imageUri);
						bmp = BitmapFactory.decodeStream(is, null, options);
						is.close();
						imagePath=SaveImage.saveTemporaryImage(activity, bmp, "temp", "temp", "bin",Bitmap.CompressFormat.PNG, 100,true);
					} catch (Exception e1) {
						e1.printStackTrace();
						// Not the previous pick's path: this pick shows blank_image_toast.
						imagePath = null;
					}
				}
			}
			if (imagePath != null) {
				Debug.showLogWithCustomTag(TAG, "imagepath outside handler->",imagePath);
				// The Runnable reads the imagePath field at the time it runs, not a value captured
				// here.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Debug.showLogWithCustomTag(TAG, "imagepath in handler->",imagePath);
						if (imagePath != null) {
							// The small sampled decode (20, 20) only checks that the file is a
							// readable image. A null bitmap shows blank_image_toast instead of
							// opening FramesThumbActivity.
							Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(imagePath, 20, 20);
							if (bmp != null) {
								Intent i = new Intent(activity, FramesThumbActivity.class);
								i.putExtra("imagePath", imagePath);
								startActivity(i);
							} else {
								Toast.makeText(activity, getString(R.string.blank_image_toast), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity, getString(R.string.blank_image_toast), Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				Toast.makeText(activity, getString(R.string.blank_image_toast), Toast.LENGTH_SHORT).show();
			}

		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row. A null cursor makes the method return null.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		String s = null;
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			s = cursor.getString(column_index);
		}
		return s;
	}

	public Bitmap getBitmap(Uri uri) {
		
		Bitmap orgImage = null;
		
		try {
			// Decodes using the helper's 600, 600 sampling arguments. If the URI target is not
			// found, the method returns null.
			orgImage = BitmapUtils.decodeSampleBitmapFromStream(getApplicationContext().getContentResolver().openInputStream(uri),600,600);
		} catch (FileNotFoundException e1) {

		}

		return orgImage;
	}
	
	public void changeScreen(Fragment fragment, FragmentTransaction transaction, String TAG) {
		// Stored so the current fragment can still be reached after the replace; the tag lets the
		// fragment manager find it by name.
		currentFragment = fragment;
		transaction.replace(R.id.container, currentFragment, TAG).commit();
	}
	
	@Override
	public void onBackPressed() {
		mApplication.showFullpage();
		// The confirm listener finishes the activity, while the cancel listener is empty and
		// leaves the activity running.
		new EasyCustomDialog.Builder(this, "Exit!")
		.setSubTitle("Are you Sure?")
		.setPositiveBtnText("Yes")
		.setNegativeBtnText("No")
		.onConfirm(new EasyCustomDialogListener() {

			@Override
			public void execute() {
				finish();
			}
		})
		.onCancel(new EasyCustomDialogListener() {

			@Override
			public void execute() {

			}
		})
		.build();
	}
}
