package com.renroza;

import android.content.Context;

/**
 * A faded sepia print with darker corners (effect/oldish.glsl). It has no strength, so adjust does nothing.
 */
public class OldishShaderProgram extends FilterShaderProgram {

	public OldishShaderProgram(Context context) {
		super(false, context, "effect/oldish");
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
