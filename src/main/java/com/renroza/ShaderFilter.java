package com.renroza;

/**
 * An effect program: onInit looks up its uniforms, getUniformValues sends them before each draw and
 * adjust takes the seek bar's 0..100 as the effect's strength.
 */
public interface ShaderFilter {
	void onInit();

	void getUniformValues();

	void adjust(int progress);
}
