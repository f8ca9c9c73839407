/*
 * The particle shader program. After the shared constructor has linked the program, it looks up
 * the time uniform and the colour, direction and start-time attributes. ParticleSystem.bindData
 * reads these locations to point its array at them.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.durga_4d.R;

/** Draws particles as point sprites that move with the time since their start. */
public class ParticleSP extends ShaderProgram {
	private final int uTimeLocation;
	private final int aColorLocation;
	private final int aDirectionVectorLocation;
	private final int aParticleStartTimeLocation;

	public ParticleSP(Context context) {
		super(context, R.raw.particle_vertex, R.raw.particle_fragment);
		uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
		aColorLocation = GLES20.glGetAttribLocation(program, "a_Color");
		aDirectionVectorLocation = GLES20.glGetAttribLocation(program, "a_DirectionVector");
		aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, "a_ParticleStartTime");
	}

	/**
	 * Uniforms go to the program in use, so call this after useProgram; the texture goes to unit
	 * 0.
	 */
	public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
		setMatrix(matrix);
		GLES20.glUniform1f(uTimeLocation, elapsedTime);
		bindTexture(0, uTextureUnitLocation, textureId);
	}

	public int getColorAttributeLocation() {
		return aColorLocation;
	}

	public int getDirectionVectorAttributeLocation() {
		return aDirectionVectorLocation;
	}

	public int getParticleStartTimeAttributeLocation() {
		return aParticleStartTimeLocation;
	}
}
