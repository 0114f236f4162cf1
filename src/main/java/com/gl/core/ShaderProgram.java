/*
 * Wraps one OpenGL ES 2.0 program. Each constructor builds the program from GLSL source, read from
 * assets or passed in, through GlUtils.createProgramHandle. It then looks up attribute and uniform
 * locations by the fixed names below and logs whether each was found. Callers bracket drawing with
 * begin and end, feed vertex data through setVertexAttribute and enableVertexAttribute using the
 * public handles, and set matrices by uniform name. updateTextureFragment swaps in a new fragment
 * shader over the same built-in vertex shader, and dispose frees the program. GL calls need a
 * current GL context on the calling thread.
 */
package com.gl.core;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;

public class ShaderProgram {

	private final String TAG = "ShaderProgram";
	private final boolean debug = true;
	
	private final int NO_PROGRAM =0; 
	private final int NO_VAL =-1;
	
	/**
	 * Program name returned by GlUtils.createProgramHandle; updateTextureFragment replaces it in
	 * place.
	 */
	public int programHandle;
	/**
	 * Location fields start at -1, the value GL reports for a name that is not an active variable,
	 * so a handle a constructor never looks up reads the same as one missing from the shader.
	 */
	public int positionHandle = NO_VAL;
	public int colorHandle = NO_VAL;
	public int normalHandle = NO_VAL;
	public int texCoordHandle = NO_VAL;
	public int mvpHandle = NO_VAL;
	public int myValueHandle = NO_VAL;
	public int u_textureHandle= NO_VAL;
	
	/**
	 * Names the GLSL sources must use for these variables; lookups match the exact string.
	 */
	public final static String POSITION_ATTRIBUTE = "in_pos";
	public final static String COLOR_ATTRIBUTE = "in_color";
	public final static String NORMAL_ATTRIBUTE = "in_normal";
	public final static String TEXCOORD_ATTRIBUTE = "in_texCoord";
	public final static String MVP_UNIFORM = "mvp";
	public final static String U_TEXTURE_UNIFORM= "u_texture";
	
	public final static String INTENSITY_UNIFORM= "intensity";
	

	public final static String MYVALUE_UNIFORM = "myValue";
	public final static String MATRIX_UNIFORM = "colorMatrix";

	Context context =null;
	
	/**
	 * Builds from two asset files and looks up only position, color, mvp and myValue, so the
	 * normal, texture-coordinate and texture handles stay at -1; attrib goes to
	 * GlUtils.createProgramHandle unchanged.
	 */
	public ShaderProgram(Context context, String vshFile, String fshFile, String[] attrib)
	{
		this.context=context;

		String vsh = RawResourceReader.readTextFileFromAssets(context,vshFile);
		String fsh = RawResourceReader.readTextFileFromAssets(context,fshFile);

		programHandle = GlUtils.createProgramHandle(vsh, fsh, attrib);


		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle,POSITION_ATTRIBUTE);
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle,COLOR_ATTRIBUTE);
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle,MVP_UNIFORM);
		
		myValueHandle =getUniformaLoc(MYVALUE_UNIFORM); 
		checkErrorInBinding(myValueHandle,MYVALUE_UNIFORM);
	}
	
	/**
	 * Builds from source strings already in memory and looks up no locations, so every handle
	 * stays at -1 and context stays null; callers use getAttribLoc and getUniformaLoc themselves.
	 */
	public ShaderProgram( String vertexShader,
			 String fragmentShader, String [] attributes) {

		if (vertexShader == null)
			throw new IllegalArgumentException("vertex shader must not be null");
		if (fragmentShader == null)
			throw new IllegalArgumentException(
					"fragment shader must not be null");
		if (attributes == null)
			throw new IllegalArgumentException(
					"attributes in shader must not be null");

		
		programHandle = GlUtils.createProgramHandle(vertexShader, fragmentShader,attributes);

	}
	
	/**
	 * Pairs the asset shader plus ".glsl" with the built-in vertex shader; the normal location is
	 * looked up only when isNormals is true, and myValue is looked up without logging.
	 */
	public ShaderProgram(boolean isNormals, Context context, String shader)
	{
		this.context=context;

		programHandle = loadEffectShaders(context, shader);


		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle,POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle,COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle,NORMAL_ATTRIBUTE);
		}
		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle,TEXCOORD_ATTRIBUTE);
		
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle,MVP_UNIFORM);
		
		u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle,U_TEXTURE_UNIFORM);
		
		
		myValueHandle =getUniformaLoc(MYVALUE_UNIFORM); 
	}
	
	/**
	 * sharpen picks the fragment asset: false loads data/smooth1.glsl and true loads
	 * data/smoothing.glsl, both over the built-in vertex shader.
	 */
	public ShaderProgram(boolean isNormals, Context context, boolean sharpen) 
	{
		this.context=context;
		
		if (!sharpen) {
			programHandle = loadDefaultShaders1(context);
		}
		else
			programHandle = loadDefaultShaders(context);

		
		positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
		checkErrorInBinding(positionHandle,POSITION_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
		checkErrorInBinding(colorHandle,COLOR_ATTRIBUTE);
		GlUtils.checkGlError("atrib");
		if (isNormals) {
			normalHandle = getAttribLoc(NORMAL_ATTRIBUTE);
			checkErrorInBinding(normalHandle,NORMAL_ATTRIBUTE);
		}
		texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
		checkErrorInBinding(texCoordHandle,TEXCOORD_ATTRIBUTE);
		
		mvpHandle = getUniformaLoc(MVP_UNIFORM);
		checkErrorInBinding(mvpHandle,MVP_UNIFORM);
		
		u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
		checkErrorInBinding(u_textureHandle,U_TEXTURE_UNIFORM);
		
		
		myValueHandle =getUniformaLoc(MYVALUE_UNIFORM); 
	}
	
	//-1 if not found in shader
	private void checkErrorInBinding(int val, String attribName)
	{
		// GL also returns -1 for a variable the shader declares but never uses, since the linker
		// may drop it, so a not-found log does not always mean a misspelled name.
		if(val == -1)
		{
			Log.e(TAG,"Attrib not found "+attribName);
		}
		else{
			Log.i(TAG,attribName+"--->"+val);
		}
	}
		// get attribute location (attribute name in shader)
		public int getAttribLoc(String nameInShader) {
			// Queries GL on each call, so the result is meaningful only after the program has
			// linked.
			return GLES20.glGetAttribLocation(programHandle, nameInShader);
		}

		// get uniform location (uniform name in shader)
		public int getUniformaLoc(String nameInShader) {
			return GLES20.glGetUniformLocation(programHandle, nameInShader);
		}

		public void begin() {
			// make sure the correct shader program is in use before setting
			// values,
			// assigning textures, etc
			GLES20.glUseProgram(programHandle);
	
		}

		public void end() {
			// disable shader program
			GLES20.glUseProgram(0);
		}

		public void dispose() {
			// Unbinds first so the program is not current when deleted, because GL defers deleting
			// a program that is still in use; programHandle keeps holding the deleted name
			// afterwards.
			GLES20.glUseProgram(0);
			GLES20.glDeleteProgram(programHandle);
		}

		public void enableBlending() {
			// Standard alpha blending, out = src*srcAlpha + dst*(1-srcAlpha): a source alpha of
			// 0.25 over a destination red of 1.0 keeps 0.75 of that red and adds a quarter of the
			// source.
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}

		public void disableBlending() {
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		
		/**
		 * The built-in vertex shader passes color and texture coordinates through and transforms
		 * in_pos by mvp, so only the fragment stage comes from an asset.
		 */
		private int loadDefaultShaders(Context context) {

			String vertexShader = "attribute vec4 in_pos;\n"
					+ "attribute vec4 in_color;\n"
					+ "attribute vec2 in_texCoord;\n"
					+"uniform mat4 mvp;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "\n"
					+ "void main()\n"
					+ "{\n"
					+ " v_color = in_color;\n"
					+ " v_texCoords = in_texCoord;\n"
					+ " gl_Position = mvp * in_pos;\n"
					+ "}\n";

			String fragmentShader =RawResourceReader.readTextFileFromAssets(context, "data/smoothing.glsl");
			String[] attrib={"in_pos","in_texCoord"};
					
			return GlUtils.createProgramHandle(vertexShader, fragmentShader,attrib);

		}
		private int loadDefaultShaders1(Context context) {

			String vertexShader = "attribute vec4 in_pos;\n"
					+ "attribute vec4 in_color;\n"
					+ "attribute vec2 in_texCoord;\n"
					+"uniform mat4 mvp;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "\n"
					+ "void main()\n"
					+ "{\n"
					+ " v_color = in_color;\n"
					+ " v_texCoords = in_texCoord;\n"
					+ " gl_Position = mvp * in_pos;\n"
					+ "}\n";

			String fragmentShader =RawResourceReader.readTextFileFromAssets(context, "data/smooth1.glsl");
			String[] attrib={"in_pos","in_texCoord"};
					
			return GlUtils.createProgramHandle(vertexShader, fragmentShader,attrib);

		}

		
		private int loadEffectShaders(Context context,String shader) {

			String vertexShader = "attribute vec4 in_pos;\n"
					+ "attribute vec4 in_color;\n"
					+ "attribute vec2 in_texCoord;\n"
					+"uniform mat4 mvp;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "\n"
					+ "void main()\n"
					+ "{\n"
					+ " v_color = in_color;\n"
					+ " v_texCoords = in_texCoord;\n"
					+ " gl_Position = mvp * in_pos;\n"
					+ "}\n";

			// The caller's name gets ".glsl" appended, so "effects/blur" reads effects/blur.glsl
			// from assets.
			String fragmentShader =RawResourceReader.readTextFileFromAssets(context, shader+".glsl");
			String[] attrib={"in_pos","in_texCoord"};
					
			return GlUtils.createProgramHandle(vertexShader, fragmentShader,attrib);

		}

		public void updateTextureFragment(String fshFile)
		{
			// Deletes the old program before programHandle is overwritten so the previous name is
			// freed; reading the asset needs the context stored by one of the constructors that
			// take a Context.
			dispose();
			
			String vsh = "attribute vec4 in_pos;\n"
					+ "attribute vec4 in_color;\n"
					+ "attribute vec2 in_texCoord;\n"
					+"uniform mat4 mvp;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "\n"
					+ "void main()\n"
					+ "{\n"
					+ " v_color = in_color;\n"
					+ " v_texCoords = in_texCoord;\n"
					+ " gl_Position = mvp * in_pos;\n"
					+ "}\n";

			String[] attrib = {"in_pos","in_texCoord"};
			String fsh = RawResourceReader.readTextFileFromAssets(context,fshFile+ ".glsl");
			programHandle = GlUtils.createProgramHandle(vsh, fsh, attrib);
			
			
			// Every handle is looked up again because locations belong to the new program;
			// normalHandle is not touched here and keeps its earlier value.
			positionHandle = getAttribLoc(POSITION_ATTRIBUTE);
			checkErrorInBinding(positionHandle,POSITION_ATTRIBUTE);
			GlUtils.checkGlError("atrib");
			colorHandle = getAttribLoc(COLOR_ATTRIBUTE);
			checkErrorInBinding(colorHandle,COLOR_ATTRIBUTE);
			GlUtils.checkGlError("atrib");
			texCoordHandle = getAttribLoc(TEXCOORD_ATTRIBUTE);
			checkErrorInBinding(texCoordHandle,TEXCOORD_ATTRIBUTE);
			
			mvpHandle = getUniformaLoc(MVP_UNIFORM);
			checkErrorInBinding(mvpHandle,MVP_UNIFORM);
			
			u_textureHandle = getUniformaLoc(U_TEXTURE_UNIFORM);
			checkErrorInBinding(u_textureHandle,U_TEXTURE_UNIFORM);
			
			myValueHandle =getUniformaLoc(MYVALUE_UNIFORM); 
		}
		
		public void setVertexAttribute(int location, int numComponents, int type, boolean normalized, int stride, Buffer buffer) {
			// Passes a client-side Buffer, so GL reads the vertex data from that buffer when
			// drawing.
			GLES20.glVertexAttribPointer(location, numComponents, type, normalized, stride, buffer);
		}

		public void enableVertexAttribute(int location) {
			// An index of -1 is out of range for GL and raises GL_INVALID_VALUE, so a handle
			// should be checked before it is enabled.
			GLES20.glEnableVertexAttribArray(location);
		}

		public void setUniformMatrix(String name, Matrix4 matrix) {
			setUniformMatrix(name, matrix, false, 0);
		}

		public void setUniformMatrix(String name, Matrix4 matrix, boolean transpose, int offset) {
			// The location is looked up by name on each call; if the name is not active it is -1
			// and GL ignores the upload. The program must be current through begin, since
			// glUniform writes to the program in use.
			int location = getUniformaLoc(name);
			
			// Uploads one 4x4 matrix starting at offset in the array from getMatrix; OpenGL ES 2.0
			// requires transpose to be false and raises GL_INVALID_VALUE otherwise.
			GLES20.glUniformMatrix4fv(location, 1, transpose, matrix.getMatrix(), offset);
		}
}
