/*
 * Keeps particles as a ring buffer in one client-side float array, ten floats a particle, in the
 * order position, colour in 0..1, direction, start time. addParticle overwrites the oldest slot
 * once the array is full. bindData points four attributes of the particle program into the
 * interleaved array, and draw renders the stored count as points. So bindData must run, with the
 * program in use, before draw.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Up to maxParticleCount particles in one vertex array: position, colour, direction and start
 * time of each. When it is full, a new particle takes the oldest one's place.
 */
public class ParticleSystem {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int COLOR_COMPONENT_COUNT = 3;
	private static final int VECTOR_COMPONENT_COUNT = 3;
	private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
	/**
	 * 3 + 3 + 3 + 1 = 10 floats a particle.
	 */
	private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
			+ COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT
			+ PARTICLE_START_TIME_COMPONENT_COUNT;
	// 4 bytes per float
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

	private final FloatBuffer vertexArray;
	private final int maxParticleCount;
	/**
	 * The count grows to maxParticleCount and then stays there; nextParticle is the slot written
	 * next and wraps to 0.
	 */
	private int currentParticleCount;
	private int nextParticle;

	public ParticleSystem(int maxParticleCount) {
		vertexArray = ByteBuffer.allocateDirect(maxParticleCount * STRIDE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.maxParticleCount = maxParticleCount;
	}

	public void addParticle(Geometry.Point position, int color, Geometry.Vector direction,
			float particleStartTime) {
		// The offset is counted in floats, so slot 2 starts at float 20.
		int currentOffset = nextParticle * TOTAL_COMPONENT_COUNT;
		nextParticle++;
		if (currentParticleCount < maxParticleCount) {
			currentParticleCount++;
		}
		// With a maximum of 2, adds go to slots 0, 1, 0, and so on, so the third add replaces the
		// first.
		if (nextParticle == maxParticleCount) {
			nextParticle = 0;
		}

		vertexArray.put(currentOffset++, position.x);
		vertexArray.put(currentOffset++, position.y);
		vertexArray.put(currentOffset++, position.z);

		// Color channels are ints from 0 to 255; dividing gives 0 to 1, so white becomes 1, 1, 1.
		vertexArray.put(currentOffset++, Color.red(color) / 255f);
		vertexArray.put(currentOffset++, Color.green(color) / 255f);
		vertexArray.put(currentOffset++, Color.blue(color) / 255f);

		vertexArray.put(currentOffset++, direction.x);
		vertexArray.put(currentOffset++, direction.y);
		vertexArray.put(currentOffset++, direction.z);

		// Absolute puts leave the buffer's position at 0, which setVertexAttribPointer relies on.
		vertexArray.put(currentOffset, particleStartTime);
	}

	public void bindData(ParticleSP particleProgram) {
		int dataOffset = 0;
		setVertexAttribPointer(dataOffset, particleProgram.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT);
		// Offsets are in floats because they position the FloatBuffer, while STRIDE is in bytes
		// and spans a whole particle.
		dataOffset += POSITION_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getColorAttributeLocation(),
				COLOR_COMPONENT_COUNT);
		dataOffset += COLOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset, particleProgram.getDirectionVectorAttributeLocation(),
				VECTOR_COMPONENT_COUNT);
		dataOffset += VECTOR_COMPONENT_COUNT;
		setVertexAttribPointer(dataOffset,
				particleProgram.getParticleStartTimeAttributeLocation(),
				PARTICLE_START_TIME_COMPONENT_COUNT);
	}

	private void setVertexAttribPointer(int dataOffset, int attributeLocation,
			int componentCount) {
		// With a client-side array GL reads from the buffer's current position, so the position is
		// moved to the attribute's first float and then reset.
		vertexArray.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false,
				STRIDE, vertexArray);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		vertexArray.position(0);
	}

	public void draw() {
		// Draws slots 0 to currentParticleCount - 1; each point carries its own data, so slot
		// order does not matter.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
	}
}
