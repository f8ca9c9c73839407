/*
 * Robolectric tests that launch FloatingActivity, drive its KRenderer by hand through GLRecorder,
 * and check the draws, the drag rotation and the settings button. The test thread calls
 * onSurfaceCreated, onSurfaceChanged and frame directly in place of the GL thread, while touches
 * go through the view and its event queue.
 */
package com.privolix.durga_4d;

import static com.privolix.durga_4d.GLRecorder.frame;
import static com.privolix.durga_4d.GLRecorder.indexCount;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 1 and 7: the launch, and a drag that turns the scene. */
@RunWith(RobolectricTestRunner.class)
public class FloatingActivityTest {
    private FloatingActivity activity;
    private OverGLSurface view;
    private KRenderer renderer;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(FloatingActivity.class).setup().get();
        view = activity.findViewById(R.id.gl_surface_view);
        // Read by reflection from the view, so the test drives the renderer the activity built.
        renderer = GLRecorder.rendererOf(activity);
        // No GL thread creates the surface here, so it is called before each test's first frame.
        renderer.onSurfaceCreated(null, null);
    }

    @Test
    public void launchDrawsSkyboxSceneAndParticles() throws Exception {
        assertSame(view, activity.findViewById(R.id.gl_surface_view));
        // GLSurfaceView's private field; the value 2 shows that onCreate asked for GL ES 2.0.
        assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
        renderer.onSurfaceChanged(null, 480, 800);

        final List<GLRecorder.Draw> draws = frame(renderer);

        // Three draws in order: the skybox, the model as triangles, then the particles as points;
        // the counts match each mesh's indices element.
        assertEquals(3, draws.size());
        assertEquals(indexCount(R.xml.skybox), draws.get(0).count);
        assertEquals(indexCount(R.xml.durga), draws.get(1).count);
        assertEquals(GLES20.GL_TRIANGLES, draws.get(1).mode);
        assertEquals(GLES20.GL_POINTS, draws.get(2).mode);
    }

    @Test
    public void horizontalDragTurnsTheSceneVerticalDoesNot() throws Exception {
        // The rotate preference is turned off so that frames differ only by the drag.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("rotate", false).commit();
        renderer.onSurfaceChanged(null, 480, 800);
        final float[] before = frame(renderer).get(1).matrix;

        touch(MotionEvent.ACTION_DOWN, 100f, 100f);
        touch(MotionEvent.ACTION_MOVE, 360f, 100f);
        final float[] turned = new float[16];
        // The 260-pixel move from x 100 to x 360 is expected to turn the model by 260 / 26 = 10
        // degrees about Y.
        Matrix.rotateM(turned, 0, before, 0, 260f / 26f, 0f, 1f, 0f);
        assertArrayEquals(turned, frame(renderer).get(1).matrix, 1e-4f);

        // A 300-pixel vertical move must leave the matrix unchanged.
        touch(MotionEvent.ACTION_MOVE, 360f, 400f);
        assertArrayEquals(turned, frame(renderer).get(1).matrix, 1e-4f);
    }

    /** Touches the view and waits until the GL thread has run what the touch queued. */
    private void touch(int action, float x, float y) throws InterruptedException {
        final long now = SystemClock.uptimeMillis();
        // Dispatched through the view so that the activity's touch listener handles it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        final CountDownLatch done = new CountDownLatch(1);
        // Queued after whatever the listener queued, so once it counts down the drag has been
        // applied.
        view.queueEvent(done::countDown);
        assertEquals(true, done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void buttonOpensSettings() {
        activity.findViewById(R.id.image_button).performClick();

        // Robolectric records started intents instead of launching them.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
