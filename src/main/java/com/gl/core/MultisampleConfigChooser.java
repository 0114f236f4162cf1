/*
 * Asks EGL for the first config matching a spec. It tries 8-bit colour, 16-bit depth and 4 samples
 * first, then 5-6-5 colour without multisampling. chooseConfig throws when neither spec matches.
 */
package com.gl.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2.0 config with 4x multisampling, so the turned photo's edges are smooth, and
 * falls back to one without it where the device has none.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * EGL10 has no constant for the ES 2.0 renderable bit, so the EGL 1.4 value is written out
	 * here.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = firstConfig(egl, display, new int[] {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 4,
				EGL10.EGL_NONE });
		if (config == null) {
			config = firstConfig(egl, display, new int[] {
					EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE });
		}
		if (config == null) {
			throw new IllegalArgumentException("No OpenGL ES 2.0 config");
		}
		return config;
	}

	private EGLConfig firstConfig(EGL10 egl, EGLDisplay display, int[] spec) {
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// A call can succeed and still match nothing, which count[0] below 1 shows.
		if (!egl.eglChooseConfig(display, spec, configs, 1, count)
				|| count[0] < 1) {
			return null;
		}
		return configs[0];
	}
}
