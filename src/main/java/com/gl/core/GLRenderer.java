/*
 * Lets a subclass write only create, resize and draw, since each GLSurfaceView callback passes
 * straight to one of them without its GL10 argument. The context is kept for subclasses and is
 * null until setContext is called.
 */
package com.gl.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands GLSurfaceView's callbacks on to create, resize and draw, all on the GL thread.
 */
public abstract class GLRenderer implements GLSurfaceView.Renderer {

	private Context context;

	public abstract void create();

	public abstract void resize(int width, int height);

	public abstract void draw();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		create();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		resize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		draw();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
