package com.renroza;

import android.content.Context;

/**
 * A 5x5 box blur (effect/blur.glsl). It has no strength, so adjust does nothing.
 */
public class BlurShaderProgram extends SimpleShaderProgram {

	public BlurShaderProgram(Context context) {
		super(context, "effect/blur");
	}
}
