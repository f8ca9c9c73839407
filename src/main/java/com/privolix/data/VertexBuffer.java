package com.privolix.data;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Vertex data in a GL array buffer. */
public class VertexBuffer {
	private final int bufferId;

	public VertexBuffer(float[] vertexData) {
		bufferId = newBuffer(GLES20.GL_ARRAY_BUFFER,
				ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder())
						.asFloatBuffer().put(vertexData), vertexData.length * 4);
	}

	/** Makes a GL buffer object for the target and fills it with the data. */
	static int newBuffer(int target, Buffer data, int sizeInBytes) {
		final int[] buffers = new int[1];
		GLES20.glGenBuffers(1, buffers, 0);
		GLES20.glBindBuffer(target, buffers[0]);
		GLES20.glBufferData(target, sizeInBytes, data.position(0), GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(target, 0);
		return buffers[0];
	}

	/** Points the attribute at this buffer, from dataOffset bytes on, and enables it. */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation,
			int componentCount, int stride) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT,
				false, stride, dataOffset);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}
