package com.gl.core;

/**
 * A 2D vector, used as the half-size of a plane.
 */
public class Vector2 {
	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Scales this vector to length 1 (a zero vector stays as it is).
	 */
	public Vector2 nor() {
		float length = (float) Math.sqrt(x * x + y * y);
		if (length != 0) {
			x /= length;
			y /= length;
		}
		return this;
	}
}
