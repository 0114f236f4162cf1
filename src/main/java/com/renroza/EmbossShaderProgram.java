package com.renroza;

import android.content.Context;

/**
 * Grey relief from the brightness steps (effect/emboss.glsl). It has no strength, so adjust does nothing.
 */
public class EmbossShaderProgram extends SimpleShaderProgram {

	public EmbossShaderProgram(Context context) {
		super(context, "effect/emboss");
	}
}
