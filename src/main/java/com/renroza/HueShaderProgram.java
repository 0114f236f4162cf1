package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Turns every colour's hue about the grey axis (effect/hue.glsl).
 */
public class HueShaderProgram extends FilterShaderProgram {
	int hueHandle;
	/**
	 * Radians; the seek bar's 0..100 is one full turn, and 0 leaves the colours as they are.
	 */
	public float hue = 0f;

	public HueShaderProgram(Context context) {
		super(false, context, "effect/hue");
		onInit();
	}

	@Override
	public void onInit() {
		hueHandle = getUniformaLoc("hue");
	}

	@Override
	public void getUniformValues() {
		GLES20.glUniform1f(hueHandle, hue);
	}

	@Override
	public void adjust(int progress) {
		hue = (float) (progress * 2 * Math.PI / 100);
	}

	@Override
	void setFilter(boolean isChecked) {
		isFilter = isChecked;
	}
}
