package com.renroza;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Multiplies each colour by a 4x4 colour matrix (effect/color_matrix.glsl): kind 1 sepia, 2 black
 * and white, 3 warm.
 */
public class ColorMatrixShaderProgram extends FilterShaderProgram {
	/**
	 * Column-major, as glUniformMatrix4fv takes them: column i holds what input channel i adds to
	 * red, green, blue and alpha.
	 */
	private static final float[][] MATRICES = {
			{ .393f, .349f, .272f, 0f, .769f, .686f, .534f, 0f, .189f, .168f,
					.131f, 0f, 0f, 0f, 0f, 1f },
			{ .299f, .299f, .299f, 0f, .587f, .587f, .587f, 0f, .114f, .114f,
					.114f, 0f, 0f, 0f, 0f, 1f },
			{ 1.15f, 0f, 0f, 0f, 0f, 1.05f, 0f, 0f, 0f, 0f, .8f, 0f, 0f, 0f,
					0f, 1f } };
	float[] colorMatrix;
	int matrixHandle, intensityHandle;
	/**
	 * How much of the matrix's colour replaces the photo's: 0 none, 1 (the seek bar at 100, where
	 * it opens) all.
	 */
	public float intensity = 1f;

	public ColorMatrixShaderProgram(Context context, int kind) {
		super(false, context, "effect/color_matrix");
		colorMatrix = MATRICES[kind - 1];
		onInit();
	}

	@Override
	public void onInit() {
		matrixHandle = getUniformaLoc(MATRIX_UNIFORM);
		intensityHandle = getUniformaLoc(INTENSITY_UNIFORM);
	}

	@Override
	public void getUniformValues() {
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, colorMatrix, 0);
		GLES20.glUniform1f(intensityHandle, intensity);
	}

	@Override
	public void adjust(int progress) {
		intensity = progress / 100f;
	}

	@Override
	void setFilter(boolean isChecked) {
		isFilter = isChecked;
	}
}
