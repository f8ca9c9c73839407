/*
 * Base class of the shader programs. The constructor reads both sources from raw resources,
 * compiles and attaches them, links the program, and then caches the matrix, texture-unit and
 * position locations that every subclass uses. Subclasses look up their own locations through
 * program after super returns. All of this needs a current GL context. A failed compile or link is
 * only logged and does not throw.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The part that the programs share: reads the two shaders' text from res/raw, compiles them and
 * links the program. A failed compile or link is logged with GL's info log.
 */
abstract class ShaderProgram {
	private static final String TAG = "ShaderProgram";
	/**
	 * Shared by the subclasses that have a texture-coordinate attribute.
	 */
	protected static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

	protected final int program;
	private final int uMatrixLocation;
	/**
	 * Protected so that subclasses can bind their main texture to this sampler.
	 */
	protected final int uTextureUnitLocation;
	private final int aPositionLocation;

	protected ShaderProgram(Context context, int vertexShaderResourceId,
			int fragmentShaderResourceId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER,
				readTextFileFromResource(context, vertexShaderResourceId)));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER,
				readTextFileFromResource(context, fragmentShaderResourceId)));
		GLES20.glLinkProgram(program);
		final int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.w(TAG, "Linking the program failed: " + GLES20.glGetProgramInfoLog(program));
		}
		// Looked up after linking, since locations exist only in a linked program.
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	protected void setMatrix(float[] matrix) {
		// Uploads one 4x4 column-major matrix; GL ES 2.0 requires transpose to be false.
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
	}

	/** Binds the texture on the given unit and hands the unit to the sampler at location. */
	protected static void bindTexture(int unit, int location, int textureId) {
		// Unit 1 selects GL_TEXTURE1, and the bind that follows applies to that unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// The sampler is given the unit number, not the texture id.
		GLES20.glUniform1i(location, unit);
	}

	private static String readTextFileFromResource(Context context, int resourceId) {
		try (InputStream in = context.getResources().openRawResource(resourceId)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A read failure becomes an unchecked exception, so construction stops before any
			// compile.
			throw new RuntimeException("Could not read shader resource " + resourceId, e);
		}
	}

	private static int compileShader(int type, String shaderCode) {
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// The shader is returned and attached even when its compile fails; the log shows the
		// reason.
		if (status[0] == 0) {
			Log.w(TAG, "Compiling the shader failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
