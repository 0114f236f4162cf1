package com.renroza;

import android.content.Context;

/**
 * Inverted colours (effect/negative.glsl). It has no strength, so adjust does nothing.
 */
public class NegativeShaderProgram extends SimpleShaderProgram {

	public NegativeShaderProgram(Context context) {
		super(context, "effect/negative");
	}
}
