package com.gl.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.renroza.FilterShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A textured plane with its own model matrix. Positions are x y z per corner, in the order bottom
 * left, bottom right, top right, top left (drawn as a fan).
 */
public class Mesh {
	public Matrix4 modelMatrix = new Matrix4();
	private float[] vertices;
	private FloatBuffer vertexBuffer, colorBuffer, texCoordBuffer;

	/**
	 * A new plane spanning -factor..+factor on both axes, every corner coloured rgba. Bitmap rows
	 * start at the top, so the top corners take texture row 0.
	 */
	public Mesh getPlane(Vector2 factor, float[] rgba) {
		Mesh plane = new Mesh();
		plane.vertices = new float[] { -factor.x, -factor.y, 0f, factor.x,
				-factor.y, 0f, factor.x, factor.y, 0f, -factor.x, factor.y, 0f };
		float[] colors = new float[16];
		for (int i = 0; i < 4; i++)
			System.arraycopy(rgba, 0, colors, i * 4, 4);
		plane.vertexBuffer = toBuffer(plane.vertices);
		plane.colorBuffer = toBuffer(colors);
		plane.texCoordBuffer = toBuffer(new float[] { 0f, 1f, 1f, 1f, 1f, 0f,
				0f, 0f });
		return plane;
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public float[] getVertices() {
		return vertices;
	}

	/**
	 * Copies the values in, as Matrix4.setReferenceValues does.
	 */
	public void setModelMatrix(float[] values) {
		modelMatrix.setReferenceValues(values);
	}

	/**
	 * Applies matrix after the current model matrix (model = matrix x model), so a translation
	 * moves the plane in world space whatever its scale and turn.
	 */
	public void postMultiply(Matrix4 matrix) {
		float[] result = new float[16];
		Matrix.multiplyMM(result, 0, matrix.getMatrix(), 0,
				modelMatrix.getMatrix(), 0);
		modelMatrix.setReferenceValues(result);
	}

	/**
	 * Scales about the plane's own centre.
	 */
	public void scale(float x, float y, float z) {
		Matrix.scaleM(modelMatrix.getMatrix(), 0, x, y, z);
	}

	/**
	 * Turns about the plane's own centre by angle degrees.
	 */
	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(modelMatrix.getMatrix(), 0, angle, x, y, z);
	}

	/**
	 * Call between the program's begin() and end(), after camera.updateMatrices(modelMatrix).
	 */
	public void render(ShaderProgram program, Camera camera) {
		GLES20.glUniformMatrix4fv(program.mvpHandle, 1, false,
				camera.mvpMatrix, 0);
		draw(program.positionHandle, program.colorHandle,
				program.texCoordHandle);
	}

	/**
	 * As above, and sends the effect's own uniforms (its strength) first.
	 */
	public void render(FilterShaderProgram program, Camera camera) {
		program.getUniformValues();
		GLES20.glUniformMatrix4fv(program.mvpHandle, 1, false,
				camera.mvpMatrix, 0);
		draw(program.positionHandle, program.colorHandle,
				program.texCoordHandle);
	}

	private void draw(int positionHandle, int colorHandle, int texCoordHandle) {
		int[] handles = { positionHandle, colorHandle, texCoordHandle };
		FloatBuffer[] buffers = { vertexBuffer, colorBuffer, texCoordBuffer };
		int[] sizes = { 3, 4, 2 };
		for (int i = 0; i < 3; i++) {
			// -1: the shader does not use this attribute.
			if (handles[i] != -1) {
				GLES20.glVertexAttribPointer(handles[i], sizes[i],
						GLES20.GL_FLOAT, false, 0, buffers[i]);
				GLES20.glEnableVertexAttribArray(handles[i]);
			}
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
		for (int handle : handles) {
			if (handle != -1)
				GLES20.glDisableVertexAttribArray(handle);
		}
	}
}
