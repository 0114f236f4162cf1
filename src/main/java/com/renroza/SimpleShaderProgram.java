package com.renroza;

import android.content.Context;

/**
 * The photo as it is (shaders/main_shader.glsl). It has no strength, so adjust does nothing; the
 * other effects without a strength differ from it only in their fragment shader.
 */
public class SimpleShaderProgram extends FilterShaderProgram {

	public SimpleShaderProgram(Context context) {
		this(context, "shaders/main_shader");
	}

	protected SimpleShaderProgram(Context context, String shader) {
		super(false, context, shader);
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
