/*
 * Wraps one GLES 2.0 shader program. It compiles a vertex and fragment shader pair, links them
 * with a list of attribute names, and caches attribute and uniform locations in public int fields
 * that drawing code reads. The first constructor loads both shaders from assets. The other two
 * constructors pair a built-in vertex shader with a fragment asset: one fixed, one chosen by name.
 * updateTextureFragment deletes the live program, rebuilds it with another fragment asset and
 * refreshes every cached location. Callers wrap drawing in begin() and end(), and dispose()
 * releases the program. Every GLES call here needs a current GL context on the calling thread.
 */
package com.renroza;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.gl.core.GlUtils;
import com.gl.core.RawResourceReader;

public abstract class FilterShaderProgram implements ShaderFilter

{
	private final String TAG = "ShaderProgram";
	private final boolean debug = true;

	/**
	 * GL never issues program name 0, and glUseProgram(0) means no program is bound.
	 */
	private final int NO_PROGRAM = 0;
	/**
	 * Matches the -1 that glGetAttribLocation and glGetUniformLocation return when a name is
	 * missing from the linked program or is inactive in it.
	 */
	private final int NO_VAL = -1;
	/**
	 * Only read through isFilter(); none of these methods assign it, so it stays false until other
	 * code sets it.
	 */
	boolean isFilter = false;

	/**
	 * These names must match identifiers in the shader sources. The built-in vertex shader
	 * declares in_pos, in_color, in_texCoord and mvp.
	 */
	public static final String POSITION_ATTRIBUTE = "in_pos";
	public static final String COLOR_ATTRIBUTE = "in_color";
	public static final String TEXCOORD_ATTRIBUTE = "in_texCoord"; // for
																	// texture
																	// coords

	public static final String MVP_UNIFORM = "mvp"; // uniform for the model
													// view projection matrix
	public static final String U_TEXTURE_UNIFORM = "u_texture"; // texture
	/**
	 * Looked up only when a constructor gets isNormals true. The built-in vertex shader declares
	 * no in_normal, so with it this lookup yields -1.
	 */
	public static final String NORMAL_ATTRIBUTE = "in_normal";

	public static final String MATRIX_UNIFORM = "colorMatrix"; // uniform for
																// the color matrix
	public static final String MYVALUE_UNIFORM = "myValue";

	// Uniform
	public static final String INTENSITY_UNIFORM = "intensity";

	/**
	 * Reassigned by updateTextureFragment, so any handle copied out of this object goes stale
	 * after a rebuild.
	 */
	public int programHandle = NO_PROGRAM;

	// Shader Attributes
	public int positionHandle = NO_VAL;
	public int colorHandle = NO_VAL;
	public int normalHandle = NO_VAL;
	public int texCoordHandle = NO_VAL;
	// Uniform
	public int mvpHandle = NO_VAL;
	public int myValueHandle = NO_VAL;
	public int u_textureHandle = NO_VAL;
	Context context = null;

	public FilterShaderProgram(final Context context, final String vertFile,
			final String fragFile, String sAttribs[]) {
		// Stored because updateTextureFragment reads later assets through it.
		this.context = context;
		String vertexShaderCode = RawResourceReader.readTextFileFromAssets(
				context, vertFile);
		String fragmentShaderCode = RawResourceReader.readTextFileFromAssets(
				context, fragFile);
		// sAttribs is handed to GlUtils together with both sources, so its names should match
		// attributes in the vertex file.
		programHandle = GlUtils.createProgramHandle(vertexShaderCode,
				fragmentShaderCode, sAttribs);
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);
		myValueHandle = getUniformaLoc(MYVALUE_UNIFORM);
		// Runs from the superclass constructor, so a subclass's own field initializers have not
		// run yet when onInit executes. An onInit that reads those fields sees default values.
		onInit();
		checkErrorInBinding(myValueHandle, MYVALUE_UNIFORM);
	}

	/**
	 * Pairs the built-in vertex shader with the fragment asset effect/greenfilter.glsl. Unlike the
	 * file-based constructor, it also fetches the texture-coordinate and texture-sampler locations
	 * and does not call onInit.
	 */
	public FilterShaderProgram(boolean isNormals, Context context) {
		this.context = context;
		programHandle = loadDefaultShaders(context);
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle, NORMAL_ATTRIBUTE);
		}
		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);
		u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);
		myValueHandle = getUniformaLoc(MYVALUE_UNIFORM);
	}

	/**
	 * Works like the default-shader constructor, but the fragment asset is the given name plus
	 * ".glsl". For example, "effect/sepia" loads "effect/sepia.glsl".
	 */
	public FilterShaderProgram(boolean isNormals, Context context, String shader) {
		this.context = context;
		programHandle = loadEffectShaders(context, shader);
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle, NORMAL_ATTRIBUTE);
		}
		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);
		u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);
		myValueHandle = getUniformaLoc(MYVALUE_UNIFORM);
	}

	public boolean isFilter() {
		return isFilter;
	}

	/**
	 * Called after the locations are cached, both by the file-based constructor and by
	 * updateTextureFragment, so an override can look up extra uniforms in the current program.
	 */
	@Override
	public abstract void onInit();

	@Override
	public abstract void getUniformValues();

	abstract void setFilter(boolean isChecked);

	/**
	 * Only logs the result, so a missing name never stops construction. GL silently ignores
	 * glUniform calls made with location -1.
	 */
	private void checkErrorInBinding(int val, String loc) {

		if (val == -1) {
			Log.e(TAG, "Attrib not found " + loc);
		} else {
			Log.i(TAG, loc + "--->" + val);
		}

	}

	/**
	 * Valid only after programHandle is linked. The result belongs to that one program and must be
	 * fetched again after a rebuild.
	 */
	public int getAttribLoc(String NameInShader) {
		return GLES20.glGetAttribLocation(programHandle, NameInShader);
	}

	public int getUniformaLoc(String NameInShader) {
		return GLES20.glGetUniformLocation(programHandle, NameInShader);
	}

	/**
	 * glUniform calls affect the program that is current, so uniform values must be set between
	 * begin() and end().
	 */
	public void begin() {
		GLES20.glUseProgram(programHandle);
	};

	public void end() {
		GLES20.glUseProgram(0);
	};

	/**
	 * Unbinds first and then deletes. programHandle keeps the deleted name until
	 * updateTextureFragment assigns a new one.
	 */
	public void dispose() {
		GLES20.glUseProgram(0);
		GLES20.glDeleteProgram(programHandle);
	};

	public void enableBlending() {
		GLES20.glEnable(GLES20.GL_BLEND);
		// Gives standard alpha blending: result = src*srcAlpha + dst*(1-srcAlpha). A source alpha
		// of 0.25 keeps 25% of the new colour and 75% of what was already drawn.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	};

	public void disableBlending() {
		GLES20.glDisable(GLES20.GL_BLEND);
	};

	private int loadDefaultShaders(Context context) {
		// Passes colour and texture coordinates through as varyings and places each vertex at mvp
		// * in_pos.
		final String vertexShader = "attribute vec4 in_pos;\n"
				+ "attribute vec4 in_color;\n"
				+ "attribute vec2 in_texCoord;\n" + "uniform mat4 mvp;\n"
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n"
				+ "\n" + "void main()\n" + "{\n" + " v_color = in_color;\n"
				+ " v_texCoords = in_texCoord;\n" + " gl_Position = mvp * in_pos;\n"
				+ "}\n";
		final String fragmentShader = RawResourceReader
				.readTextFileFromAssets(context, "effect/greenfilter.glsl");
		// Only position and texture coordinates are listed for binding, so in_color gets whatever
		// location the linker picks.
		final String[] sDefaultAttribs = { "in_pos", "in_texCoord" };
		return GlUtils.createProgramHandle(vertexShader, fragmentShader,
				sDefaultAttribs);
	}

	private int loadEffectShaders(Context context, String shader) {
		final String vertexShader = "attribute vec4 in_pos;\n"
				+ "attribute vec4 in_color;\n"
				+ "attribute vec2 in_texCoord;\n" + "uniform mat4 mvp;\n"
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n"
				+ "\n" + "void main()\n" + "{\n" + " v_color = in_color;\n"
				+ " v_texCoords = in_texCoord;\n" + " gl_Position = mvp * in_pos;\n"
				+ "}\n";
		// The caller names the asset without its extension, and ".glsl" is appended here.
		final String fragmentShader = RawResourceReader
				.readTextFileFromAssets(context, shader + ".glsl");
		final String[] sDefaultAttribs = { "in_pos", "in_texCoord" };
		return GlUtils.createProgramHandle(vertexShader, fragmentShader,
				sDefaultAttribs);
	}

	/**
	 * Only For Texture /
	 * 
	 * @param shader
	 *            fragment shader asset name without the ".glsl" extension
	 */
	public void updateTextureFragment(String shader) {
		// Must run first, because the handle fields below still point into the old program, which
		// this call deletes.
		dispose();
		final String vertexShader = "attribute vec4 in_pos;\n"
				+ "attribute vec4 in_color;\n"
				+ "attribute vec2 in_texCoord;\n" + "uniform mat4 mvp;\n"
				+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n"
				+ "\n" + "void main()\n" + "{\n" + " v_color = in_color;\n"
				+ " v_texCoords = in_texCoord;\n" + " gl_Position = mvp * in_pos;\n"
				+ "}\n";
		final String[] sDefaultAttribs = { "in_pos", "in_texCoord" };
		String fragmentShaderCode = RawResourceReader.readTextFileFromAssets(
				context, shader + ".glsl");
		// Uses the same built-in vertex shader and attribute list as the constructors, so only the
		// fragment stage changes between rebuilds.
		programHandle = GlUtils.createProgramHandle(vertexShader,
				fragmentShaderCode, sDefaultAttribs);
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle, POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle, COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle, TEXCOORD_ATTRIBUTE);
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle, MVP_UNIFORM);
		u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle, U_TEXTURE_UNIFORM);
		myValueHandle = getUniformaLoc(MYVALUE_UNIFORM);
		// Called only after every location has been refreshed, so subclass setup binds against the
		// new program.
		onInit();
	}

	/**
	 * Does nothing in this class.
	 */
	public void applyAt(String location) {
	}
}
