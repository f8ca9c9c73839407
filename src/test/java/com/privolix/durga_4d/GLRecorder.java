package com.privolix.durga_4d;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.opengl.ETC1;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test-side shadows that let a test see what was drawn, where Robolectric's GL natives draw
 * nothing: GLES20 records each draw with the matrix and textures that it used, GLES10 reports
 * an ETC1 GPU and records each compressed upload, ETC1 reads a PKM file's 16-byte header.
 */
public final class GLRecorder {
    /** A draw call and the state that it drew with. */
    public static final class Draw {
        public final int mode;
        public final int count;
        public final int texture0;
        public final float[] matrix;

        Draw(int mode, int count) {
            this.mode = mode;
            this.count = count;
            this.texture0 = boundTextures[0];
            this.matrix = GLRecorder.matrix;
        }
    }

    static final List<Draw> draws = new ArrayList<>();
    /** Compressed data uploaded to each texture id. */
    static final Map<Integer, byte[]> uploads = new HashMap<>();
    /** The texture ids that were deleted; GL ignores 0, and so does this. */
    static final Set<Integer> deletedTextures = new HashSet<>();
    /** The vertex array of each client-side glVertexAttribPointer call, by component count. */
    static final Map<Integer, FloatBuffer> pointers = new HashMap<>();
    private static final int[] boundTextures = new int[8];
    private static int activeUnit;
    private static float[] matrix;

    /** The renderer that the activity joined to its GL view. */
    static KRenderer rendererOf(Activity activity) {
        final GLSurfaceView view = activity.findViewById(R.id.gl_surface_view);
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    /** Plays the GL thread's part for one frame and returns what it drew. */
    static List<Draw> frame(KRenderer renderer) {
        draws.clear();
        renderer.onDrawFrame(null);
        return new ArrayList<>(draws);
    }

    static int indexCount(int xmlId) throws Exception {
        final XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources()
                .getXml(xmlId);
        while (parser.next() != XmlPullParser.START_TAG || !"indices".equals(parser.getName())) {
        }
        return parser.nextText().trim().split("\\s+").length;
    }

    /** The ETC1 data of a PKM raw resource, after its header. */
    static byte[] pkmData(int rawId) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(rawId)) {
            final byte[] file = in.readAllBytes();
            return Arrays.copyOfRange(file, 16, file.length);
        }
    }

    @Implements(GLES20.class)
    public static class ShadowGLES20Recorder extends ShadowGLES20 {
        @Implementation
        protected static void glActiveTexture(int texture) {
            activeUnit = texture - GLES20.GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            boundTextures[activeUnit] = texture;
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            for (int i = offset; i < offset + n; i++) {
                if (textures[i] != 0) deletedTextures.add(textures[i]);
            }
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose,
                float[] value, int offset) {
            matrix = Arrays.copyOfRange(value, offset, offset + 16);
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, int offset) {
            draws.add(new Draw(mode, count));
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            draws.add(new Draw(mode, count));
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type,
                boolean normalized, int stride, Buffer pointer) {
            pointers.put(size, ((FloatBuffer) pointer).duplicate());
        }
    }

    @Implements(GLES10.class)
    public static class ShadowGLES10Recorder {
        @Implementation
        protected static void glGetIntegerv(int pname, int[] params, int offset) {
            if (pname == GLES10.GL_NUM_COMPRESSED_TEXTURE_FORMATS) {
                params[offset] = 1;
            } else if (pname == GLES10.GL_COMPRESSED_TEXTURE_FORMATS) {
                params[offset] = ETC1.ETC1_RGB8_OES;
            }
        }

        @Implementation
        protected static void glCompressedTexImage2D(int target, int level, int internalformat,
                int width, int height, int border, int imageSize, Buffer data) {
            final byte[] bytes = new byte[imageSize];
            ((ByteBuffer) data).duplicate().get(bytes);
            uploads.put(boundTextures[activeUnit], bytes);
        }
    }

    /** Reads the PKM header as the device's codec does: magic, version, format and sizes. */
    @Implements(ETC1.class)
    public static class ShadowETC1Header {
        @Implementation
        protected static boolean isValid(Buffer header) {
            final ByteBuffer b = (ByteBuffer) header;
            return b.get(0) == 'P' && b.get(1) == 'K' && b.get(2) == 'M' && b.get(3) == ' '
                    && b.get(4) == '1' && b.get(5) == '0' && b.get(6) == 0 && b.get(7) == 0;
        }

        @Implementation
        protected static int getWidth(Buffer header) {
            return unsignedShort((ByteBuffer) header, 12);
        }

        @Implementation
        protected static int getHeight(Buffer header) {
            return unsignedShort((ByteBuffer) header, 14);
        }

        @Implementation
        protected static int getEncodedDataSize(int width, int height) {
            return ((width + 3) & ~3) * ((height + 3) & ~3) / 2;
        }

        private static int unsignedShort(ByteBuffer b, int at) {
            return ((b.get(at) & 0xff) << 8) | (b.get(at + 1) & 0xff);
        }
    }
}
