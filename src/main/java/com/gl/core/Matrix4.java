package com.gl.core;

import android.opengl.Matrix;

/**
 * A 4x4 column-major matrix as GL takes it, the identity when new.
 */
public class Matrix4 {
	private final float[] values = new float[16];

	public Matrix4() {
		setIdentity();
	}

	public Matrix4 setIdentity() {
		Matrix.setIdentityM(values, 0);
		return this;
	}

	/**
	 * Applies a translation in this matrix's own space (this = this x T).
	 */
	public Matrix4 translate(float x, float y, float z) {
		Matrix.translateM(values, 0, x, y, z);
		return this;
	}

	public float[] getMatrix() {
		return values;
	}

	/**
	 * The live array, not a copy: read it or hand it to setReferenceValues.
	 */
	public float[] getReferenceValues() {
		return values;
	}

	/**
	 * Copies the sixteen values in, so this matrix never shares the caller's array.
	 */
	public void setReferenceValues(float[] referenceValues) {
		System.arraycopy(referenceValues, 0, values, 0, 16);
	}
}
