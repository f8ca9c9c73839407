/*
 * Copies the indices into a direct, native-order buffer and uploads them through
 * VertexBuffer.newBuffer as an element array buffer, keeping only the GL id.
 */
package com.privolix.data;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Unsigned short indices in a GL element array buffer. */
public class IndexBuffer {
	private final int bufferId;

	public IndexBuffer(short[] indexData) {
		// Two bytes a short, so three indices take six bytes.
		bufferId = VertexBuffer.newBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
				ByteBuffer.allocateDirect(indexData.length * 2).order(ByteOrder.nativeOrder())
						.asShortBuffer().put(indexData), indexData.length * 2);
	}

	public int getBufferId() {
		return bufferId;
	}
}
