package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an ETC1 texture (a PKM file in res/raw). Where the GPU lacks ETC1, ETC1Util decodes it
 * and uploads it as RGB 565.
 */
public class TextureHelperEtc {
	private static final String TAG = "TextureHelperEtc";

	/** Returns the texture's id, or 0 when the raw resource can't be read as a PKM file. */
	public static int loadTexture(Context context, int resourceId) {
		final int textureId = newTexture();
		try (InputStream in = context.getResources().openRawResource(resourceId)) {
			ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB,
					GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
		} catch (IOException e) {
			Log.w(TAG, "Resource " + resourceId + " could not be loaded: " + e.getMessage());
			GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
			return 0;
		} finally {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}
		return textureId;
	}

	/** Makes a texture with linear filtering, clamped at its edges, and leaves it bound. */
	static int newTexture() {
		final int[] textureIds = new int[1];
		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
				GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				GLES20.GL_CLAMP_TO_EDGE);
		return textureIds[0];
	}
}
