/*
 * Runs the photo-framing editor screen on top of the GL surface that GLFragment provides. create()
 * reads effect names from an asset and decodes the frame and the photo at a 400x400 sampled size.
 * It turns the photo upright from its EXIF orientation, then hands texture setup to the renderer
 * through runOnDraw, each time followed by requestRender. Effect picks and seek bar moves reach
 * the renderer the same way, and touch callbacks are forwarded to it. The flags isEffectLayout and
 * isSeekBar record which bottom panel is up, and onClick and onBack read them so that panels close
 * before the activity finishes.
 */
package com.zalnevan;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.gl.core.BitmapUtils;
import com.gl.core.Vector3;
import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.calbetia.pic.funia.frames.R;
import com.lannonia.ImageRender;
import com.welrira.frame.DrawableList;
import com.utils.AnimUtils;
import com.utils.Debug;
import com.utils.LayoutUtils;
import com.utils.MergeFrameUtils;
import com.utils.TextViewGalleryAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AddFrameFragment extends GLFragment implements View.OnClickListener {

	String TAG = "MainFragment";
	AddFrameActivity activity;
	/**
	 * create() makes this fragment the click listener of every id here, so each id must exist in
	 * the activity's current layout.
	 */
	int[] btnIds = { R.id.done_btn, R.id.effect_btn, R.id.frame_btn,
			R.id.seek_done_btn, R.id.help_text };
	Fragment fragment;
	Bitmap imageBitmap;
	// Effect LayOUT
	View effectView, effectBottomLayout;
	ListView effectList;
	SeekBar seekBar;
	View seekBarLayout;
	String effectNameFilePath = "effectname/effect_name.txt";
	ArrayList<String> effectNameList = new ArrayList<String>();
	/**
	 * Both flags start false, and every transition in onClick, openSeekBar and onBack sets at most
	 * one of them true.
	 */
	boolean isEffectLayout = false, isSeekBar = false;
	int animDuration = 250;

	/**
	 * These are the starting seek bar values for the effects that open it. The bar's max is 100,
	 * so BOOST starts full, COLOR_EFFECT starts empty and SATURATION starts halfway.
	 */
	int BOOST_PROGRESS = 100, COLOR_EFFECT_PROGRESS = 0,
			SATURATION_PROGRESS = 50;
	
	int[] frameImgList;

	/**
	 * This renderer is built in the constructor and registered with setRenderer there, because
	 * GLFragment attaches it to the surface in onViewCreated, before create() runs.
	 */
	public ImageRender imageRender;

	public final Handler drawHandler = new Handler();
	/**
	 * When this runs, renderContinuously posts it again with no delay. One post therefore keeps
	 * requesting a frame on every pass of the handler's queue until the callback is removed.
	 * drawHandler is also given to ImageRender.
	 */
	public final Runnable drawRunnable = new Runnable() {
		@Override
		public void run() {
			renderContinuously();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_btn:
			activity.finish();
			break;
		case R.id.effect_btn:
			if (isSeekBar) {
				isSeekBar = false;
				isEffectLayout = true;
				seekDown(seekBarLayout, animDuration, true);
			} else {
				if (isEffectLayout) {
					isEffectLayout = false;
					slideAnimationPositionToBottom(effectView, animDuration,
							false);
				} else {
					isEffectLayout = true;
					slideAnimationBottomToPosition(effectView, animDuration);
				}
			}
			break;
		case R.id.done_btn:
			// Only a flag is set on the renderer here, and the render request makes a frame draw
			// so the renderer sees the flag. The save itself is not done in this class.
			imageRender.isImageSaved = true;
			requestRender();
			break;

		case R.id.seek_done_btn:
			isSeekBar = false;
			seekDown(seekBarLayout, animDuration, false);
			break;
			
		case R.id.help_text:
			AnimUtils.slideAnimationPositionToLeft(activity.findViewById(R.id.help_text), 300);
			break;

		default:
			break;
		}
	}

	/**
	 * The field initializers for manufacturer and model run before this body, so the log lines
	 * show the Build values. The render mode set here is stored in GLFragment and applied to the
	 * surface later.
	 */
	public AddFrameFragment() {
		Debug.showLogWithCustomTag(TAG, "model-->", this.model);
		Debug.showLogWithCustomTag(TAG, "manufacture-->", this.manufacturer);
		imageRender = new ImageRender(this, drawHandler);
		setRenderer(imageRender);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void renderContinuously() {
		// The pending copy is removed before reposting, so at most one drawRunnable waits in the
		// queue however often this is called.
		drawHandler.removeCallbacks(drawRunnable);
		// Add new callback with specified delay
		drawHandler.postDelayed(drawRunnable, 0);
		requestRender();
	}

	@Override
	public void create() {
		activity = (AddFrameActivity) getActivity();
		fragment = this;
		AssetManager am = getActivity().getAssets();
		try {
			// Each line of the asset becomes one list entry, and its index is the position later
			// passed to changeShaderEffect. If an IOException occurs, the list keeps whatever was
			// read, possibly nothing.
			InputStream is = am.open(effectNameFilePath);
			InputStreamReader inputreader = new InputStreamReader(is);
			BufferedReader bufferedreader = new BufferedReader(inputreader);
			String line;
			while ((line = bufferedreader.readLine()) != null) {
				effectNameList.add(line);
			}
			bufferedreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.manufacturer = Build.MANUFACTURER;
		this.model = Build.MODEL;


		this.frameImgList = DrawableList.getImgListFromDrawble(activity, 18,
				"f", false);


		for (int id : btnIds)
			activity.findViewById(id).setOnClickListener(this);

		// The "frameId" argument is decoded as an image file path, just like "imagePath". Without
		// arguments, both stay null.
		Bundle bundle = getArguments();
		String frameID = null;
		String imagePath = null;
		if (bundle != null) {
			frameID = bundle.getString("frameId");
			imagePath = bundle.getString("imagePath");
		}
		Bitmap bmp = BitmapUtils.decodeSampledBitmapFromFile(
				frameID, 400, 400);
		imageRender.setFrameBitmap(bmp);
		// Texture work is handed to runOnDraw rather than called here. In RENDERMODE_WHEN_DIRTY a
		// frame is drawn only on request, so requestRender follows each hand-off.
		imageRender.runOnDraw(new Runnable() {
			@Override
			public void run() {
				imageRender.initFrameTexture();
			}
		});
		requestRender();
		Debug.showLogWithCustomTag(TAG, "imagepath in Add frame fragment->",
				imagePath);
		imageBitmap = BitmapUtils.decodeSampledBitmapFromFile(imagePath,
				400, 400);
		ExifInterface exif = null;
		// If the constructor throws, exif stays null and no rotation is tried.
		try {
			exif = new ExifInterface(imagePath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Images without orientation data are left as they are
		if (exif != null) {
			String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

			// Under the EXIF convention, orientation 6 needs a 90-degree clockwise turn and 8 a
			// 90-degree counter-clockwise turn, passed here as -90. Any other value leaves the
			// bitmap as decoded.
			if ("6".equalsIgnoreCase(orientation)) {
				imageBitmap = MergeFrameUtils.rotateBitmap(imageBitmap, 90);
			}

			if ("8".equalsIgnoreCase(orientation)) {
				imageBitmap = MergeFrameUtils.rotateBitmap(imageBitmap, -90);
			}
		}

		imageRender.runOnDraw(new Runnable() {
			@Override
			public void run() {
				// The runnable reads the imageBitmap field when it runs, so it receives the
				// rotated bitmap assigned above.
				imageRender.createImageTexture(imageBitmap);
			}
		});

		requestRender();

		// Effect
		effectView = activity.findViewById(R.id.effect_layout);
		effectBottomLayout = activity
				.findViewById(R.id.effect_bottom_layout);
		effectList = (ListView) activity.findViewById(R.id.effect_list);
		ViewGroup.LayoutParams effectBottomLayoutParams = effectBottomLayout.getLayoutParams();
		// The list's background drawable sets the widths: the list is exactly as wide as
		// effect_textbg, and the outer layout adds 42 proportional width units to that.
		effectBottomLayoutParams.width = (int) (getResources()
				.getDrawable(R.drawable.effect_textbg)
				.getIntrinsicWidth() + LayoutUtils.getPropWidth(42));
		ViewGroup.LayoutParams effectListParams = effectList.getLayoutParams();
		effectListParams.width = getResources()
				.getDrawable(R.drawable.effect_textbg).getIntrinsicWidth();
		effectListParams.height = (int) LayoutUtils.getPropHeight(370);
		effectList.setAdapter(new TextViewGalleryAdapter(activity,
				effectNameList));
		// seekBar is assigned further down in create(). It is set before this listener can fire,
		// because clicks are only handled after create() returns.
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				imageRender.runOnDraw(new Runnable() {
					@Override
					public void run() {
						// position is the row index in effectNameList, and changeShaderEffect
						// receives it as is.
						imageRender.changeShaderEffect(activity, position);
					}
				});
				requestRender();
				// Only positions 1, 2, 3, 5, 7 and 11 have an adjustable strength. Those set a
				// starting value and swap the effect list for the seek bar, while any other row
				// only changes the shader.
				switch (position) {
				case 1:
					seekBar.setProgress(BOOST_PROGRESS);
					openSeekBar();
					break;

				case 2:
					seekBar.setProgress(BOOST_PROGRESS);
					openSeekBar();
					break;

				case 3:
					seekBar.setProgress(BOOST_PROGRESS);
					openSeekBar();
					break;

				case 5:
					seekBar.setProgress(COLOR_EFFECT_PROGRESS);
					openSeekBar();
					break;

				case 7:
					seekBar.setProgress(BOOST_PROGRESS);
					openSeekBar();
					break;

				case 11:
					seekBar.setProgress(SATURATION_PROGRESS);
					openSeekBar();
					break;

				default:
					break;
				}
			}
		});
		// Seekbar
		seekBarLayout = activity.findViewById(R.id.seek_bar_layout);
		seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
		// A max of 100 keeps every progress value passed to effectShader.adjust in the range 0 to
		// 100.
		seekBar.setMax(100);
		ViewGroup.LayoutParams seekBarLayoutParams = seekBarLayout.getLayoutParams();
		seekBarLayoutParams.width = getResources()
				.getDrawable(R.drawable.seakbar_bg).getIntrinsicWidth();
		seekBarLayoutParams.height = (int) (getResources()
				.getDrawable(R.drawable.seakbar_bg).getIntrinsicHeight() + LayoutUtils
				.getPropHeight(30));
		ViewGroup.LayoutParams seekBarParams = seekBar.getLayoutParams();
		seekBarParams.width = (int) (getResources()
				.getDrawable(R.drawable.seakbar_bg).getIntrinsicWidth() - LayoutUtils
				.getPropWidth(40));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress,
					boolean fromUser) {
				// This fires for user drags and for the setProgress calls in the item listener
				// alike. effectShader is read when the runnable runs, not when it is queued.
				imageRender.runOnDraw(new Runnable() {

					@Override
					public void run() {
						imageRender.effectShader.adjust(progress);
					}
				});
				requestRender();
			}
		});

		// The counter starts at 0 and counts up to 2. With 0 or 1 stored, the hint stays visible
		// and the count rises, and once 2 is stored the hint is hidden. The hint therefore shows
		// on the first two runs of create().
		int c = getHelp("help");
		if(c<2){
			c++;
			putHelpPref("help", c);
		}else{
			activity.findViewById(R.id.help_text).setVisibility(View.GONE);
		}

	}

	/**
	 * The true argument makes the effect list's slide-out end by sliding the seek bar in, so the
	 * two panels swap one after the other.
	 */
	private void openSeekBar() {
		isEffectLayout = false;
		isSeekBar = true;
		slideAnimationPositionToBottom(effectView, animDuration, true);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void touchDown(Vector3 touch) {
		// Each touch callback passes the event to the renderer and then asks for a frame, since
		// the surface draws only on request.
		imageRender.onTouchDown(touch);
		requestRender();
	}

	@Override
	public void touchUp(Vector3 touch, float velocity_x, float velocity_y) {
		imageRender.onTouchUp(touch);
		requestRender();
	}

	@Override
	public void touchDrag(Vector3 touch, Vector3 startedFrom, MotionEvent event) {
		imageRender.onTouchDrag(touch, startedFrom, event);
		requestRender();
	}

	@Override
	public void touchPointerDown(MotionEvent event) {
		imageRender.onTouchPointerDown(event);
		requestRender();
	}

	@Override
	public void touchPointerUp(MotionEvent event) {
		imageRender.onTouchPointerUp(event);
		requestRender();
	}

	@Override
	public void onclick() {
	}

	public String manufacturer = Build.MANUFACTURER;
	public String model = Build.MODEL;

	// Animation
	@SuppressWarnings("deprecation")
	public void slideAnimationBottomToPosition(final View view, int duration) {

		// The view starts one parent height below its place (1f RELATIVE_TO_PARENT) and moves to
		// 0. It is made visible first so it can be seen while sliding in.
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,

				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);

		slideAnimation.setDuration(duration);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slideAnimation);

		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void slideAnimationPositionToBottom(final View view, int duration,
			final boolean isSeekBar) {

		// The view is set GONE straight after the animation starts. The isSeekBar parameter
		// shadows the field of the same name and only decides whether the seek bar slides in when
		// this slide ends.
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 1f);

		slideAnimation.setDuration(duration);
		view.startAnimation(slideAnimation);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isSeekBar)
					slideAnimationBottomToPosition(seekBarLayout, 300);
			}
		});
		view.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	public void seekDown(final View view, int duration, final boolean isSeekBar) {

		// This slides the view down like slideAnimationPositionToBottom, but when its parameter is
		// true, the effect list (not the seek bar) slides back in afterwards.
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 1f);

		slideAnimation.setDuration(duration);
		view.startAnimation(slideAnimation);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isSeekBar)
					slideAnimationBottomToPosition(effectView, 300);
			}
		});
		view.setVisibility(View.GONE);
	}
	@SuppressWarnings("deprecation")
	private int getHelp(String key) {
		// A missing key reads as 0. Both help preference methods use the activity field, so they
		// work only after create() has set it.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		int c = pref.getInt(key, 0);
		return c;
	}
	@SuppressWarnings("deprecation")
	public void putHelpPref(String key, int c) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, c);
		// commit() writes synchronously, so the new count is stored before this method returns.
		editor.commit();
	}

	public void onBack() {
		// Back closes the seek bar first, then the effect list, and finishes the activity only
		// when neither is up.
		if (isSeekBar) {
			isSeekBar = false;
			seekDown(seekBarLayout, animDuration, false);
		} else {
			if (isEffectLayout) {
				isEffectLayout = false;
				slideAnimationPositionToBottom(effectView, animDuration, false);
			} else {
				activity.finish();
			}
		}
	}
}
