package com.renroza;

import android.content.Context;

/**
 * Square blocks of one colour each (effect/pixellate.glsl). It has no strength, so adjust does nothing.
 */
public class PixellateShaderProgram extends FilterShaderProgram {

	public PixellateShaderProgram(Context context) {
		super(false, context, "effect/pixellate");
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
