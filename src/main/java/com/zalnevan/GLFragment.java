/*
 * Hosts an OpenGL ES 2.0 GLSurfaceView for a subclass and turns raw touches into subclass
 * callbacks. A subclass must call setRenderer, and may call setRenderMode, before onViewCreated,
 * because initGLSurfaceView reads both and only then calls create(). onResume and onPause forward
 * to the surface before the subclass's resume() and pause(). onDestroy calls dispose() and
 * recycles the velocity tracker. The root view's touch listener reports down, drag, pointer and up
 * events, tracks velocity, and calls onclick() for short taps that stayed in place.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.gl.core.GLRenderer;
import com.gl.core.GlUtils;
import com.gl.core.MultisampleConfigChooser;
import com.gl.core.Vector3;
import com.calbetia.pic.funia.frames.R;

import java.util.Calendar;

public abstract class GLFragment extends Fragment {
	public GLSurfaceView mGLSurfaceView;
	private GLRenderer renderer;
	private MultisampleConfigChooser mConfigChooser;
	float mDownX;
	float mDownY;
	long downtime;
	long timediff;
	Vector3 touch = new Vector3();
	Vector3 initialTouch = new Vector3();
	boolean isOnClick = false;
	/**
	 * This threshold is measured in raw screen pixels from the down position, and any move past it
	 * on either axis stops the gesture from counting as a tap.
	 */
	private final float SCROLL_THRESHOLD = 15; /* distance */
	private VelocityTracker vTracker = null;

	public abstract void create();

	public abstract void dispose();

	public abstract void resume();

	public abstract void pause();

	public abstract void onclick();

	public abstract void touchDown(Vector3 touch);

	public abstract void touchUp(Vector3 touch, float velocity_x,
			float velocity_y);

	public abstract void touchDrag(Vector3 touch, Vector3 start,
			MotionEvent event);

	public abstract void touchPointerDown(MotionEvent event);

	public abstract void touchPointerUp(MotionEvent event);

	@Override
	public Context getContext() {
		return getActivity();
	}

	public void setRenderer(GLRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set up the GLSurfaceView
		initGLSurfaceView();
		// Let the subclass set itself up
		create();
	}

	private void initGLSurfaceView() {

		mGLSurfaceView = (GLSurfaceView) getActivity().findViewById(
				R.id.glsurfaceView);
		final ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the high 16 bits, so 0x20000 is ES 2.0 and
		// 0x30000 (ES 3.0) also passes. Below that, the surface gets no renderer and the renderer
		// gets no context.
		boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
		if (supportsEs2) {

			// The client version and config chooser must be set before setRenderer, and
			// setRenderMode only after it, because GLSurfaceView requires that order.
			mGLSurfaceView.setEGLContextClientVersion(2);
			mConfigChooser = new MultisampleConfigChooser();

			mGLSurfaceView.setEGLConfigChooser(mConfigChooser);

			mGLSurfaceView.setRenderer(renderer);
			mGLSurfaceView.setRenderMode(renderMode);

			// Keeping the EGL context across onPause lets textures survive a pause where the
			// device allows it.
			preserveEGLcontext(true);

			renderer.setContext(getActivity());

		}

		GlUtils.setScreenDimensions(getActivity());

	}

	/* Support PreserveEGLContextOnPause */
	@SuppressLint("NewApi")
	private void preserveEGLcontext(boolean b) {
		mGLSurfaceView.setPreserveEGLContextOnPause(b);
	}

	public void setOnGLtouchListener(View.OnTouchListener touchListenr) {
		mGLSurfaceView.setOnTouchListener(touchListenr);
	}

	/**
	 * In RENDERMODE_WHEN_DIRTY, a frame is drawn only after this call.
	 */
	public void requestRender() {
		mGLSurfaceView.requestRender();
	}

	@Override
	public void onDestroy() {
		dispose();
		if (vTracker != null) {
			vTracker.recycle();
			vTracker = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// GLSurfaceView has to be told of resume and pause to restart or stop its GL thread, which
		// is why the surface is told before the subclass hook.
		mGLSurfaceView.onResume();
		resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mGLSurfaceView.onPause();
		pause();
		super.onPause();
	}

	/**
	 * This field is initialized before a subclass constructor body runs, so a setRenderMode call
	 * from that constructor is kept.
	 */
	private int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	public GLSurfaceView getGlsurfaceView() {
		return mGLSurfaceView;
	}

	private long startClickTime;
	boolean longClickActive;
	private String TAG = "GLFragment";
	private static final int MIN_CLICK_DURATION = 800;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.add_frame_fragment, container,
				false);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The same Vector3 is updated with the first pointer's position on every event
				// before any callback, so callbacks receive the current point.
				touch.set(event.getX(), event.getY(), 0);

				// ACTION_MASK removes the pointer index bits, so second-finger down and up events
				// match the POINTER cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {

					isOnClick = true;
					mDownX = event.getRawX();
					mDownY = event.getRawY();
					downtime = System.currentTimeMillis();

					if (vTracker == null) {
						vTracker = VelocityTracker.obtain();
					} else {
						vTracker.clear();
					}
					vTracker.addMovement(event);

					initialTouch.set(event.getX(), event.getY(), 0);

					if (!longClickActive) {
						longClickActive = true;

						startClickTime = Calendar.getInstance()
								.getTimeInMillis();

					}
					touchDown(touch);
					break;
				}
				case MotionEvent.ACTION_UP: {
					timediff = (System.currentTimeMillis() - downtime);
					// A tap is an up within 200 ms of the down with no move past 15 px. For
					// example, 150 ms and 10 px calls onclick, while 150 ms and 16 px does not.
					if (isOnClick && timediff < 200) {
						onclick();
					}

					initialTouch.set(0, 0, 0);
					longClickActive = false;
					// The velocities are in pixels per 10 ms, as computed on the last move.
					touchUp(touch, vTracker.getXVelocity(),
							vTracker.getYVelocity());
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN:
					touchPointerDown(event);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					touchPointerUp(event);
					break;
				case MotionEvent.ACTION_MOVE: {
					if (vTracker == null) {
						vTracker = VelocityTracker.obtain();
					}
					vTracker.addMovement(event);
					// The unit of 10 ms means a value of 5 equals 500 pixels per second.
					vTracker.computeCurrentVelocity(10);

					touchDrag(touch, initialTouch, event);
					if (Math.abs(mDownX - event.getRawX()) > SCROLL_THRESHOLD
							|| Math.abs(mDownY - event.getRawY()) > SCROLL_THRESHOLD) {
						isOnClick = false;
					}
					// During a drag, longClickActive is cleared once 800 ms have passed since the
					// down that set it.
					if (longClickActive == true) {
						long clickDuration = Calendar.getInstance()
								.getTimeInMillis();
						if (clickDuration - startClickTime >= MIN_CLICK_DURATION) {

							longClickActive = false;
						}
					}

				}
					break;
				default:
					break;
				}

				// Returning true consumes every event, so the move and up events of the same
				// gesture keep coming to this listener.
				return true;
			}
		});
		return view;
	}

	
}
