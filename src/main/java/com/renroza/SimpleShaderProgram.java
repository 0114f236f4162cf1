package com.renroza;

import android.content.Context;

/**
 * The photo as it is (effect/simple.glsl). It has no strength, so adjust does nothing.
 */
public class SimpleShaderProgram extends FilterShaderProgram {

	public SimpleShaderProgram(Context context) {
		super(false, context, "effect/simple");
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
