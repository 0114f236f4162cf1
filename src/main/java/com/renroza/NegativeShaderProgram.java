package com.renroza;

import android.content.Context;

/**
 * Inverted colours (effect/negative.glsl). It has no strength, so adjust does nothing.
 */
public class NegativeShaderProgram extends FilterShaderProgram {

	public NegativeShaderProgram(Context context) {
		super(false, context, "effect/negative");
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
