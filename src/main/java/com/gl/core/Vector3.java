package com.gl.core;

/**
 * A 3D point; the touch code keeps screen coordinates in it.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
