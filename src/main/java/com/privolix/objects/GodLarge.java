/*
 * Holds one mesh parsed from an XML resource and renders it with indexed triangles. The
 * constructor reads the vertex buffer, index buffer and count once. Each frame, bindData attaches
 * the attributes to a program and draw issues the draw call.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.durga_4d.R;
import com.privolix.programs.JaganathSP;

public class GodLarge {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
	final int[] vbo = new int[2];
	// 4 bytes per float
	private static final int STRIDE = (POSITION_DATA_SIZE
			+ TEXTURE_COORDINATE_DATA_SIZE) * 4;
	private final int mPositionOffset = 0;
	/**
	 * Texture data follows the three position floats in each vertex, 12 bytes in, and both
	 * attributes share the 20-byte stride.
	 */
	private final int mTextureOffset = POSITION_DATA_SIZE * 4;
	private DrawModel model;
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;
	private int mfaceCount;

	public GodLarge(Context context) {
		model =new DrawModel(context.getResources().getXml(R.xml.durga_large));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mfaceCount=model.getFaceCount();
	}

	public void bindData(JaganathSP jaganathSP) {
		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset,
				jaganathSP.getPositionAttributeLocation(),
				POSITION_DATA_SIZE, STRIDE);

		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset,
				jaganathSP.getTextureCoordinateAttributeLocation(),
				TEXTURE_COORDINATE_DATA_SIZE, STRIDE);
	}

	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mfaceCount,
				GLES20.GL_UNSIGNED_SHORT, 0);
		// Unbinding the index buffer keeps later draws from reading it, leaving the element
		// binding at 0.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
