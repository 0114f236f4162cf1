/*
 * Runs AddFrameActivity under Robolectric with a photo that carries an EXIF orientation and a PNG
 * frame. It fetches the ImageRender from the fragment tagged mainFragment and calls its surface
 * and draw callbacks directly on the test thread with a null GL object. Tests cover the effect
 * list and seek bar, a frame that does not decode, a two-finger pinch, a one-finger drag, and
 * Done. Done must leave a SaveFragment and a bitmap the size of the surface.
 */
package com.lannonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.calbetia.pic.funia.frames.R;
import com.renroza.HueShaderProgram;
import com.zalnevan.AddFrameFragment;
import com.zalnevan.SaveFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The frame editor and its Done button, with the test doing the GL thread's part. */
@RunWith(RobolectricTestRunner.class)
public class ImageRenderTest {
	/**
	 * The surface is 400 by 800 pixels, and the drag and Done assertions are derived from it.
	 */
	static final int W = 400, H = 800;
	AddFrameActivity activity;
	ImageRender render;
	View root;

	static String image(String name, int w, int h, Bitmap.CompressFormat format) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		out.close();
		return file.getPath();
	}

	/** Starts AddFrameActivity with the intent on a device reporting GL ES 2.0. */
	public static AddFrameActivity startEditor(Intent intent) {
		ActivityController<AddFrameActivity> controller = Robolectric.buildActivity(AddFrameActivity.class, intent).create();
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// 0x20000 encodes GL ES version 2.0: the major version in the high 16 bits and the minor
		// version in the low 16.
		gles2.reqGlEsVersion = 0x20000;
		// Set after create(), because the ActivityManager is taken from the created activity, and
		// before start(), so the later lifecycle steps see version 2.0.
		shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		return controller.start().resume().visible().get();
	}

	/** Starts the editor as FramesThumbActivity does. */
	void start(String orientation) throws Exception {
		String photo = image("photo.jpg", 80, 60, Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(photo);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFrameActivity.class)
				.putExtra("frameId", image("frame.png", 60, 120, Bitmap.CompressFormat.PNG))
				.putExtra("imagePath", photo);
		activity = startEditor(intent);
		AddFrameFragment fragment = (AddFrameFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("mainFragment");
		root = fragment.getView();
		render = fragment.imageRender;
		// Called in the order the GL thread uses: created, sized to W by H, then one frame drawn.
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, W, H);
		render.onDrawFrame(null);
	}

	void idle() {
		// Advances the main looper clock by one second, so work queued with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void effectListSeekBarAndBack() throws Exception {
		start("1");
		activity.findViewById(R.id.effect_btn).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.effect_layout));
		ListView list = (ListView) activity.findViewById(R.id.effect_list);
		String[] names = { "Normal", "Sepia", "Black & White", "Warm", "Blur", "Hue", "Old Photo",
				"Vignette", "Pixelate", "Emboss", "Negative", "Saturation" };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText());

		// Index 5 is "Hue". Idling runs the selection, and the next draw must install a
		// HueShaderProgram.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		idle();
		render.onDrawFrame(null);
		assertTrue(render.effectShader instanceof HueShaderProgram);
		assertEquals(View.GONE, visibility(R.id.effect_layout));
		assertEquals(View.VISIBLE, visibility(R.id.seek_bar_layout));
		((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(25);
		render.onDrawFrame(null);
		// Seek bar progress 25 must read as a hue of π/2 once the next frame is drawn.
		assertEquals(Math.PI / 2, ((HueShaderProgram) render.effectShader).hue, 1e-6);

		// The first back press only hides the seek bar. The second one finishes the activity.
		activity.onBackPressed();
		assertEquals(View.GONE, visibility(R.id.seek_bar_layout));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	static MotionEvent event(int action, float... xy) {
		// xy holds x,y pairs, one per pointer. For example, (50, 400, 350, 400) gives two pointers
		// with ids 0 and 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are 0, precision is 1 on both axes, and device, edge flags,
		// source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void drawingWithAFrameThatDoesNotDecodeDoesNotFail() throws Exception {
		// This test writes no EXIF tag, so the photo is not turned.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a missing file decodes to null
		Intent intent = new Intent().putExtra("frameId", "/missing.png")
				.putExtra("imagePath", image("photo.jpg", 80, 60, Bitmap.CompressFormat.JPEG));
		render = ((AddFrameFragment) startEditor(intent).getSupportFragmentManager()
				.findFragmentByTag("mainFragment")).imageRender;
		render.onSurfaceCreated(null, null);
		render.onSurfaceChanged(null, W, H);
		render.onDrawFrame(null);
		// The 80x60 photo, unturned, gives a half-width of 0.8, so the photo mesh is built even
		// though the frame does not decode.
		assertEquals(0.8f, render.imageMesh.getVertices()[3], 1e-5);
	}

	@Test
	public void turnedPhotoPinchDragAndDone() throws Exception {
		start("6");
		// 80x60 turned to 60x80: the plane's half-size is (0.6, 0.8).
		float[] vertices = render.imageMesh.getVertices();
		assertEquals(0.6f, vertices[3], 1e-5);
		assertEquals(0.8f, vertices[7], 1e-5);

		activity.findViewById(R.id.help_text).performClick();
		assertEquals(View.GONE, visibility(R.id.help_text));
		// Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 400));
		root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | pointer2, 100, 400, 300, 400));
		// The fingers start 200 px apart (x 100 and 300) and end 300 px apart (x 50 and 350). The
		// ratio 300 / 200 = 1.5 is the scale expected on both axes.
		root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 400, 350, 400));
		root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | pointer2, 50, 400, 350, 400));
		root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 400));
		float[] model = render.imageMesh.modelMatrix.getMatrix();
		assertEquals(1.5f, model[0], 1e-5);
		assertEquals(1.5f, model[5], 1e-5);

		// 100 px right and 50 px up on a 400x800 surface over [-0.5, 0.5] x [-1, 1], whatever the scale.
		root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 400));
		// Two moves, 50 px right and 20 px up, then 50 px right and 30 px up, add up to 100 px
		// right and 50 px up.
		root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 380));
		root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300, 350));
		// 100 / 400 of a width of 1 gives 0.25, and 50 / 800 of a height of 2 gives 0.125, the
		// translation entries of the column-major matrix. The model array was fetched before the
		// drag, so the test relies on it changing in place.
		assertEquals(0.25f, model[12], 1e-5);
		assertEquals(0.125f, model[13], 1e-5);
		assertEquals(1.5f, model[0], 1e-5);

		// Done is followed by one draw and an idle before the result is checked.
		activity.findViewById(R.id.done_btn).performClick();
		render.onDrawFrame(null);
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("smooothEditorFragment") instanceof SaveFragment);
		// The bitmap kept on the activity must match the 400x800 surface.
		assertEquals(W, activity.bmp.getWidth());
		assertEquals(H, activity.bmp.getHeight());
	}
}
