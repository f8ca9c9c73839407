package com.privolix.data;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A mesh read from an XML resource: a {@code vertices} element whose text holds x y z u v for
 * each vertex, and an {@code indices} element whose text holds three vertex indices a triangle.
 * Both are uploaded to GL buffers.
 */
public class DrawModel {
	private final VertexBuffer vertexBuffer;
	private final IndexBuffer indexBuffer;
	private final int faceCount;

	public DrawModel(XmlResourceParser parser) {
		String vertices = "";
		String indices = "";
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
					event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("vertices".equals(parser.getName())) {
					vertices = parser.nextText();
				} else if ("indices".equals(parser.getName())) {
					indices = parser.nextText();
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("Could not read the mesh", e);
		} finally {
			parser.close();
		}
		final String[] vertexTokens = split(vertices);
		final float[] vertexData = new float[vertexTokens.length];
		for (int i = 0; i < vertexData.length; i++) {
			vertexData[i] = Float.parseFloat(vertexTokens[i]);
		}
		final String[] indexTokens = split(indices);
		final short[] indexData = new short[indexTokens.length];
		for (int i = 0; i < indexData.length; i++) {
			// Unsigned shorts: indices up to 65535 wrap into Java's signed range.
			indexData[i] = (short) Integer.parseInt(indexTokens[i]);
		}
		vertexBuffer = new VertexBuffer(vertexData);
		indexBuffer = new IndexBuffer(indexData);
		faceCount = indexData.length;
	}

	private static String[] split(String text) {
		final String trimmed = text.trim();
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	public VertexBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public IndexBuffer getIndexBuffer() {
		return indexBuffer;
	}

	/** The number of indices, three a triangle. */
	public int getFaceCount() {
		return faceCount;
	}
}
