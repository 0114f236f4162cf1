package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Grey to doubled colour (effect/saturation.glsl).
 */
public class SaturationShaderProgram extends FilterShaderProgram {
	int saturationHandle;
	/**
	 * 0 is grey, 1 (the seek bar at 50, where it opens) the photo as it is, 2 doubled colour.
	 */
	public float saturation = 1f;

	public SaturationShaderProgram(Context context) {
		super(false, context, "effect/saturation");
		onInit();
	}

	@Override
	public void onInit() {
		saturationHandle = getUniformaLoc("saturation");
	}

	@Override
	public void getUniformValues() {
		GLES20.glUniform1f(saturationHandle, saturation);
	}

	@Override
	public void adjust(int progress) {
		saturation = progress / 50f;
	}

	@Override
	void setFilter(boolean isChecked) {
		isFilter = isChecked;
	}
}
