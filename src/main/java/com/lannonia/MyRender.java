/*
 * Base GL renderer holding the state the render classes share: the fragment, the image and frame
 * textures and meshes, a camera, and the gesture mode and measurements. create sets the clear
 * color and then calls myCreate. resize sets the viewport, replaces the camera with one sized to
 * the surface, and stores width and height before calling myResize. The touch hooks do nothing
 * here except onTouchPointerUp, which resets the mode to NONE; subclasses override the rest.
 */
package com.lannonia;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.MotionEvent;

import com.zalnevan.AddFrameFragment;
import com.gl.core.Camera;
import com.gl.core.Disposable;
import com.gl.core.GLRenderer;
import com.gl.core.Matrix4;
import com.gl.core.Mesh;
import com.gl.core.Texture;
import com.gl.core.Vector3;

import java.util.LinkedList;
import java.util.Queue;

public abstract class MyRender extends GLRenderer implements Disposable {
	
	AddFrameFragment ctx;
	Handler removeImagehandler;
	public Camera camera;
	public Mesh frameMesh;
	Texture frameTexture;
	Texture imageTexture;
	Mesh imageMesh;
	Matrix4 savedMatrix = new Matrix4();

	/**
	 * Gesture modes: in BaseRender, DRAG moves the image, ZOOM scales and rotates it, and NONE,
	 * set when a pointer lifts, matches neither branch.
	 */
	protected final int NONE = 0;
	protected final int DRAG = 1;
	protected final int ZOOM = 2;
	protected int mode = NONE;
	protected float oldDist = 1f;
	protected float oldAngle = 0;
	protected float newAngle = 0;
	protected float[] lastEvent = null;
	/**
	 * LinkedList is not thread-safe, so every access to this queue synchronizes on it.
	 */
	Queue<Runnable> mRunOnDraw;
	protected Vector3 start = new Vector3();

	public int width, height;
	String model;
	String manufacture;

	public Bitmap bmp;

	public MyRender(AddFrameFragment ctx, Handler removeImagehandler) {
		super();
		this.ctx = ctx;
		this.removeImagehandler = removeImagehandler;
		mRunOnDraw = new LinkedList<Runnable>();
	}

	public MyRender(AddFrameFragment ctx, Handler removeImagehandler,
			String model, String manufacture) {
		super();
		this.manufacture = manufacture;
		this.model = model;
		this.ctx = ctx;
		this.removeImagehandler = removeImagehandler;
		mRunOnDraw = new LinkedList<Runnable>();
	}

	@Override
	public void create() {
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
		myCreate();
	}

	public abstract void myCreate();

	public abstract void myResize();

	@Override
	public void resize(int width, int height) {

		GLES20.glViewport(0, 0, width, height);
		// camera stays null until the first resize, which is why BaseRender checks it before doing
		// touch work.
		camera = new Camera(width, height);
		this.width = width;
		this.height = height;
		myResize();

	}

	@Override
	public void dispose() {

	}

	public void onTouchDown(Vector3 touch) {

	}

	public void onTouchDrag(Vector3 touch, Vector3 startedFrom, MotionEvent e) {
	}

	public void onTouchUp(Vector3 touch) {

	}

	public void onTouchPointerDown(MotionEvent e) {

	}

	public void onTouchPointerUp(MotionEvent e) {
		mode = NONE;
	}

	// Determine the space between the first two fingers
	@SuppressLint("FloatMath")
	protected float spacing(MotionEvent event) {
		// Distance between the first two pointers; for example, a 3 by 4 px offset gives 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// Calculate the degree to be rotated by.
	protected float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line from pointer 1 to pointer 0, from -180 to 180 degrees;
		// for example, dx 0 and dy 10 gives 90.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	protected float rotation(Vector3 startevent, Vector3 endevent) {
		double delta_x = (startevent.x - endevent.x);
		double delta_y = (startevent.y - endevent.y);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	// Determine the distance between two points
	@SuppressLint("FloatMath")
	protected float spacing(Vector3 startevent, Vector3 endevent) {
		float x = startevent.x - endevent.x;
		float y = startevent.y - endevent.y;
		return (float) Math.sqrt(x * x + y * y);
	}
	
	
	public void fixedTexture(){
		
	}
}
