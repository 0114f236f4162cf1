package com.zalnevan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbetia.pic.funia.frames.R;
import com.utils.SaveImage;
import com.utils.StaticUtils;

import java.io.File;

/**
 * First screen: a gallery and a camera button. Both pickers are started through the activity, so
 * that MainActivity.onActivityResult receives the plain request codes.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment, container, false);
		view.findViewById(R.id.gallery_btn).setOnClickListener(this);
		view.findViewById(R.id.camera_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_btn:
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			getActivity().startActivityForResult(pick, StaticUtils.FROM_GALLERY);
			break;

		case R.id.camera_btn:
			// The camera writes the photo where MainActivity looks for it afterwards.
			File file = new File(SaveImage.getFilePath(getActivity(), "temp", "jpg", "temp"));
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			getActivity().startActivityForResult(camera, StaticUtils.FROM_CAMERA);
			break;

		default:
			break;
		}
	}
}
