/*
 * Shows the finished bitmap held by the activity (activity.bmp), with buttons to save it to the
 * gallery, share it, or go back. isSave records a successful gallery write. It blocks repeat
 * saves, and it lets back leave the activity directly, while an unsaved image makes back show
 * Alert.saveAlert instead. Both back and save call the application's showFullpage first.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.calbetia.pic.funia.frames.R;
import com.utils.Alert;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.IOException;

public class SaveFragment extends Fragment implements View.OnClickListener {
	String TAG = "SaveFragment";
	AddFrameActivity activity;
	int[] btnIds = { R.id.save_btn, R.id.back_btn, R.id.share_img_btn };
	ImageView imageView;
	Fragment fragment;
	boolean isSave = false;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (AddFrameActivity) getActivity();
		fragment = this;
		// Buttons are looked up through the activity, so the fragment's layout must already be
		// attached when this runs.
		for (int id : btnIds)
			activity.findViewById(id).setOnClickListener(this);
		imageView = ((ImageView) activity.findViewById(R.id.img_view));
		imageView.setImageBitmap(activity.bmp);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.save_fragment, container, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// showFullpage runs before the back logic, whether or not the activity then finishes.
			activity.mApplication.showFullpage();
			onBack();
			break;

		case R.id.save_btn:
			activity.mApplication.showFullpage();
			saveMethod();
			break;

		case R.id.share_img_btn:
			try {
				// Sharing writes a temporary JPEG at quality 100, then shares that file. A failed
				// write shares nothing.
				String path = SaveImage.saveTemporaryImage(activity, activity.bmp,
						StaticUtils.fileName, "temp", "jpg",
						Bitmap.CompressFormat.JPEG, 100, false);

				// A path is shared only if the temporary write returned without throwing.
				SaveImage.shareImage(activity, path, StaticUtils.mailSubject);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(activity, getString(R.string.image_not_save_toast),
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	// Back action
	public void onBack() {

		// Once a save has succeeded, back finishes the activity. Otherwise the choice is handed to
		// Alert.saveAlert with this fragment.
		if (isSave)
			activity.finish();
		else
			Alert.saveAlert(this);

	}

	// Save
	public void saveMethod() {
		// Saving happens once per fragment instance. The flag is set only once the write has
		// succeeded, so a failed write is reported and can be tried again.
		if (!isSave) {
			try {
				SaveImage.saveInGalleryImage(activity, activity.bmp,
						StaticUtils.fileName, StaticUtils.folderName, "jpg",
						Bitmap.CompressFormat.JPEG, 100, false);
				isSave = true;
				Toast.makeText(activity, getString(R.string.image_save_toast),
						Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(activity, getString(R.string.image_not_save_toast),
						Toast.LENGTH_SHORT).show();
			}
		} else
			Toast.makeText(activity,
					getString(R.string.image_already_save_toast),
					Toast.LENGTH_SHORT).show();
	}
}
