package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Darkens the edges (effect/vingette.glsl).
 */
public class VingetteShaderProgram extends FilterShaderProgram {
	int intensityHandle;
	/**
	 * 0 leaves the photo as it is, 1 (the seek bar at 100, where it opens) darkens the edges fully.
	 */
	public float intensity = 1f;

	public VingetteShaderProgram(Context context) {
		super(false, context, "effect/vingette");
		onInit();
	}

	@Override
	public void onInit() {
		intensityHandle = getUniformaLoc(INTENSITY_UNIFORM);
	}

	@Override
	public void getUniformValues() {
		GLES20.glUniform1f(intensityHandle, intensity);
	}

	@Override
	public void adjust(int progress) {
		intensity = progress / 100f;
	}

	@Override
	void setFilter(boolean isChecked) {
		isFilter = isChecked;
	}
}
