package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/** Loads a drawable into a GL texture. */
public class TextureHelper {
	private static final String TAG = "TextureHelper";

	/** Returns the texture's id, or 0 when the drawable can't be decoded. */
	public static int loadTexture(Context context, int resourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId,
				options);
		if (bitmap == null) {
			Log.w(TAG, "Resource " + resourceId + " could not be decoded.");
			return 0;
		}
		final int textureId = TextureHelperEtc.newTexture();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textureId;
	}
}
