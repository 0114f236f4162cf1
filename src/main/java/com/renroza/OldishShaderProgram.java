package com.renroza;

import android.content.Context;

/**
 * A faded sepia print with darker corners (effect/oldish.glsl). It has no strength, so adjust does nothing.
 */
public class OldishShaderProgram extends SimpleShaderProgram {

	public OldishShaderProgram(Context context) {
		super(context, "effect/oldish");
	}
}
