package com.gl.core;

import android.app.Activity;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Shader compiling and linking, GL error logging and the screen size.
 */
public class GlUtils {
	private static final String TAG = "GlUtils";
	public static int screenWidth, screenHeight;

	/**
	 * Compiles both shaders and links them; attributes[i] is bound to location i before linking.
	 * Throws when a shader does not compile or the program does not link.
	 */
	public static int createProgramHandle(String vertexShader,
			String fragmentShader, String[] attributes) {
		int vertexHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		int fragmentHandle = compileShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentShader);
		int programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertexHandle);
		GLES20.glAttachShader(programHandle, fragmentHandle);
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
		}
		GLES20.glLinkProgram(programHandle);
		int[] status = new int[1];
		GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
		// The linked program keeps its code, so the shader objects can go either way.
		GLES20.glDeleteShader(vertexHandle);
		GLES20.glDeleteShader(fragmentHandle);
		if (status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(programHandle);
			GLES20.glDeleteProgram(programHandle);
			throw new RuntimeException("Error linking program: " + log);
		}
		return programHandle;
	}

	private static int compileShader(int type, String source) {
		int shaderHandle = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shaderHandle, source);
		GLES20.glCompileShader(shaderHandle);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shaderHandle);
			GLES20.glDeleteShader(shaderHandle);
			throw new RuntimeException("Error compiling shader: " + log);
		}
		return shaderHandle;
	}

	/**
	 * Logs every pending GL error with the operation that preceded it.
	 */
	public static void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
		}
	}

	public static void setScreenDimensions(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
