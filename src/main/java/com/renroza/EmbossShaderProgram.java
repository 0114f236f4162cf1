package com.renroza;

import android.content.Context;

/**
 * Grey relief from the brightness steps (effect/emboss.glsl). It has no strength, so adjust does nothing.
 */
public class EmbossShaderProgram extends FilterShaderProgram {

	public EmbossShaderProgram(Context context) {
		super(false, context, "effect/emboss");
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
