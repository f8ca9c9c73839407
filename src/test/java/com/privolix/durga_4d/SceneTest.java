/*
 * Robolectric tests that start FloatingActivity, take its renderer from GLRecorder and check the
 * draws it records for each choice of scene, background, rotation and particles. Each check
 * commits the preferences, calls onSurfaceChanged at 480 by 800 so the renderer picks them up,
 * then reads one frame's list of draws. In that list the skybox comes first and the scene's meshes
 * follow it. GLRecorder's static uploads and deletedTextures collections carry over between
 * frames, so the test that counts them clears them first.
 */
package com.privolix.durga_4d;

import static com.privolix.durga_4d.GLRecorder.frame;
import static com.privolix.durga_4d.GLRecorder.indexCount;
import static com.privolix.durga_4d.GLRecorder.pkmData;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 2 to 6, through the renderer that FloatingActivity joins. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    private SharedPreferences preferences;
    private KRenderer renderer;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume before the renderer is taken
        // from it.
        final FloatingActivity activity =
                Robolectric.buildActivity(FloatingActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        renderer = GLRecorder.rendererOf(activity);
        // The surface must exist before any frame is drawn, and every test builds on this one
        // created surface.
        renderer.onSurfaceCreated(null, null);
    }

    /**
     * Commits the choices synchronously, then resizes the surface so the renderer reads them
     * before the frame is drawn.
     */
    private List<GLRecorder.Draw> frameWith(String bg, String anim, boolean rotate) {
        preferences.edit().putString("bg", bg).putString("anim", anim)
                .putBoolean("rotate", rotate).commit();
        renderer.onSurfaceChanged(null, 480, 800);
        return frame(renderer);
    }

    @Test
    public void eachSceneDrawsItsMeshesAfterTheSkybox() throws Exception {
        // Anim "9" has no scene of its own and is expected to fall back to the durga mesh, as "0"
        // does.
        final String[] anims = {"0", "1", "2", "3", "4", "9"};
        final int[][] meshes = {{R.xml.durga}, {R.xml.durga_large},
                {R.xml.jungle_god, R.xml.jungle}, {R.xml.temple_god, R.xml.temple},
                {R.xml.godmore2}, {R.xml.durga}};
        for (int i = 0; i < anims.length; i++) {
            final List<GLRecorder.Draw> draws = frameWith("0", anims[i], true);
            assertEquals(indexCount(R.xml.skybox), draws.get(0).count);
            for (int m = 0; m < meshes[i].length; m++) {
                assertEquals("anim " + anims[i], indexCount(meshes[i][m]), draws.get(1 + m).count);
            }
            // With rotation on and particles at their default, a point draw follows the last mesh,
            // e.g. index 3 after the two jungle meshes.
            assertEquals(GLES20.GL_POINTS, draws.get(1 + meshes[i].length).mode);
        }
    }

    @Test
    public void eachBackgroundBindsItsTextureOnTheSkybox() throws Exception {
        final String[][] choices = {{"0", "0"}, {"1", "0"}, {"2", "0"}, {"3", "0"}, {"4", "0"},
                {"9", "0"}, {"1", "2"}};
        // Unknown background "9" is expected to fall back to h1, and anim "2" to override
        // background "1" with g2.
        final int[] textures = {R.raw.h1, R.raw.diwali, R.raw.bokeh, R.raw.g2, R.raw.sea,
                R.raw.h1, R.raw.g2};
        // Element 5 of a column-major projection is 1/tan of half the vertical field of view:
        // 1/tan 40° ≈ 1.192 for 80°, 1/tan 25° ≈ 2.145 for 50°, the narrow one going with g2.
        final float wide = (float) (1 / Math.tan(Math.toRadians(40)));
        final float narrow = (float) (1 / Math.tan(Math.toRadians(25)));
        final float[] focalLengths = {wide, wide, wide, narrow, wide, wide, narrow};
        for (int i = 0; i < choices.length; i++) {
            final GLRecorder.Draw skybox = frameWith(choices[i][0], choices[i][1], false).get(0);
            final String choice = "bg " + choices[i][0] + ", anim " + choices[i][1];
            // Compares the bytes uploaded for the skybox's bound texture with the raw PKM
            // resource.
            assertArrayEquals(choice, pkmData(textures[i]),
                    GLRecorder.uploads.get(skybox.texture0));
            assertEquals(choice, focalLengths[i], skybox.matrix[5], 1e-4f);
        }
    }

    @Test
    public void eachSurfaceChangeDeletesTheSkyboxTexturesThatItReplaces() {
        GLRecorder.uploads.clear();
        GLRecorder.deletedTextures.clear();
        frameWith("0", "0", false);
        // The texture the jungle skybox binds is still in use, so it is left out of the replaced
        // set.
        final int jungle = frameWith("1", "2", false).get(0).texture0;
        final Set<Integer> replaced = new HashSet<>(GLRecorder.uploads.keySet());
        replaced.remove(jungle);
        // Of the textures uploaded since the clear, all but the jungle one (two here) must have
        // been deleted, and nothing else.
        assertEquals(2, replaced.size());
        assertEquals(replaced, GLRecorder.deletedTextures);

        // A recreated surface has a new context, where the old id may name another texture.
        renderer.onSurfaceCreated(null, null);
        frameWith("0", "0", false);
        // The deleted set must stay exactly as it was before the surface was recreated.
        assertEquals(replaced, GLRecorder.deletedTextures);
    }

    @Test
    public void rotationTurnsSceneAndSkyboxWithTime() {
        List<GLRecorder.Draw> first = frameWith("0", "0", true);
        // Draws 0 and 1 are the skybox and the durga mesh, and ten seconds of clock time must
        // change both matrices.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        List<GLRecorder.Draw> second = frame(renderer);
        for (int d = 0; d < 2; d++) {
            assertFalse(Arrays.equals(first.get(d).matrix, second.get(d).matrix));
        }

        // With rotation off the same ten seconds must leave both matrices exactly equal, with a
        // tolerance of 0.
        first = frameWith("0", "0", false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        second = frame(renderer);
        for (int d = 0; d < 2; d++) {
            assertArrayEquals(first.get(d).matrix, second.get(d).matrix, 0f);
        }
    }

    @Test
    public void particlesGrowByOneAFrameAndStopWhenOff() {
        // For anim "0", draw 2 is the point draw after the skybox and one mesh; its count must go
        // from n to n + 1 on the next frame.
        final int count = frameWith("0", "0", true).get(2).count;
        assertEquals(count + 1, frame(renderer).get(2).count);

        // Turning particles off also takes effect through onSurfaceChanged, after which no draw
        // may use GL_POINTS.
        preferences.edit().putBoolean("particle", false).commit();
        renderer.onSurfaceChanged(null, 480, 800);
        for (GLRecorder.Draw draw : frame(renderer)) {
            assertTrue(draw.mode != GLES20.GL_POINTS);
        }
    }
}
