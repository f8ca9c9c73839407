/*
 * The skybox shader program. It adds the texture-coordinate attribute lookup to the shared ones
 * and sets the matrix and its single texture, on unit 0, together.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.durga_4d.R;

/** Draws the skybox with one texture. */
public class SkyboxSP extends ShaderProgram {
	private final int aTextureCoordinatesLocation;

	public SkyboxSP(Context context) {
		super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
		aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
	}

	/**
	 * Call with the program in use.
	 */
	public void setUniforms(float[] matrix, int textureId) {
		setMatrix(matrix);
		bindTexture(0, uTextureUnitLocation, textureId);
	}

	public int getTextureCoordinateAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
