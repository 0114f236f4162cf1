package com.renroza;

import android.content.Context;

/**
 * A 5x5 box blur (effect/blur.glsl). It has no strength, so adjust does nothing.
 */
public class BlurShaderProgram extends FilterShaderProgram {

	public BlurShaderProgram(Context context) {
		super(false, context, "effect/blur");
	}

	@Override
	public void onInit() {
	}

	@Override
	public void getUniformValues() {
	}

	@Override
	public void adjust(int progress) {
	}

	@Override
	void setFilter(boolean isChecked) {
		isFilter = isChecked;
	}
}
