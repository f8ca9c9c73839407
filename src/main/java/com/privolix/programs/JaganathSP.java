/*
 * The model's shader program. On top of the shared matrix and colour texture, it looks up a second
 * sampler and a texture-coordinate attribute, and it binds the alpha texture on its own unit so
 * both textures serve one draw.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.durga_4d.R;

/** Draws a model with its colour texture on unit 0 and its alpha texture on unit 1. */
public class JaganathSP extends ShaderProgram {
	private final int uAlphaUnitLocation;
	private final int aTextureCoordinatesLocation;

	public JaganathSP(Context context) {
		super(context, R.raw.jaganath_vertex_shader, R.raw.jaganath_fragment_shader);
		uAlphaUnitLocation = GLES20.glGetUniformLocation(program, "u_AlphaUnit");
		aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
	}

	public void setMVP(float[] matrix) {
		setMatrix(matrix);
	}

	public void setTexture(int textureId) {
		bindTexture(0, uTextureUnitLocation, textureId);
	}

	/**
	 * Unit 1 keeps the alpha texture apart from the colour texture on unit 0.
	 */
	public void setAlpha(int textureId) {
		bindTexture(1, uAlphaUnitLocation, textureId);
	}

	public int getTextureCoordinateAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
