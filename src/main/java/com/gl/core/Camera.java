package com.gl.core;

import android.opengl.Matrix;

/**
 * Orthographic camera over [-aspect, aspect] x [-1, 1], aspect being width / height of the surface,
 * so a plane keeps its shape on any screen.
 */
public class Camera {
	public final float[] mvpMatrix = new float[16];
	/**
	 * The last unprojected touch, x y z w in world space.
	 */
	public final float[] touchPointInSpace = new float[4];
	private final float[] projection = new float[16];
	private final float[] inverseProjection = new float[16];
	private final int width, height;

	public Camera(int width, int height) {
		this.width = width;
		this.height = height;
		float aspect = (float) width / height;
		Matrix.orthoM(projection, 0, -aspect, aspect, -1, 1, -1, 1);
		Matrix.invertM(inverseProjection, 0, projection, 0);
	}

	/**
	 * mvpMatrix = projection x model, ready for the next draw.
	 */
	public void updateMatrices(Matrix4 model) {
		Matrix.multiplyMM(mvpMatrix, 0, projection, 0, model.getMatrix(), 0);
	}

	/**
	 * Turns a touch in surface pixels (y down) into world space; on a 1000x500 surface the centre
	 * is (0, 0) and the top right corner (2, 1). w stays 1 under an orthographic projection.
	 */
	public void unprojectTouch(Vector3 touch) {
		float[] device = { 2f * touch.x / width - 1f,
				1f - 2f * touch.y / height, 0f, 1f };
		Matrix.multiplyMV(touchPointInSpace, 0, inverseProjection, 0, device, 0);
	}
}
