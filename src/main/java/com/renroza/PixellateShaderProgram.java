package com.renroza;

import android.content.Context;

/**
 * Square blocks of one colour each (effect/pixellate.glsl). It has no strength, so adjust does nothing.
 */
public class PixellateShaderProgram extends SimpleShaderProgram {

	public PixellateShaderProgram(Context context) {
		super(context, "effect/pixellate");
	}
}
