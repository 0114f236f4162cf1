package com.gl.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture filled from a bitmap. recycle = true frees the bitmap once it is uploaded, for
 * callers that do not use it again.
 */
public class Texture {
	private final int handle;

	public Texture(Bitmap bitmap, boolean recycle) {
		int[] handles = new int[1];
		GLES20.glGenTextures(1, handles, 0);
		handle = handles[0];
		updateTexture(bitmap, recycle);
	}

	public void updateTexture(Bitmap bitmap, boolean recycle) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
		// GL ES 2.0 samples textures of any size only without mipmaps and with clamped edges.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (recycle)
			bitmap.recycle();
	}

	/**
	 * Binds to unit 0 and points the program's sampler there; the program must be in use.
	 */
	public void bind(int uniformHandle) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
		GLES20.glUniform1i(uniformHandle, 0);
	}
}
