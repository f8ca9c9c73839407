/*
 * Drives the settings screen between a pause and a resume of FloatingActivity and checks that the
 * renderer's next frame follows the stored choices. The renderer gets its surface first, and the
 * settings rows are then clicked by list position. The stored anim value is checked before the
 * floating activity resumes and its surface is changed at 480 by 800 so the new values are picked
 * up.
 */
package com.privolix.durga_4d;

import static com.privolix.durga_4d.GLRecorder.frame;
import static com.privolix.durga_4d.GLRecorder.indexCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLES20;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 8: the settings screen's choices change what FloatingActivity's renderer draws. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void choicesChangeWhatIsDrawn() throws Exception {
        final ActivityController<FloatingActivity> floating =
                Robolectric.buildActivity(FloatingActivity.class).setup();
        final KRenderer renderer = GLRecorder.rendererOf(floating.get());
        renderer.onSurfaceCreated(null, null);
        // The floating activity stays paused while the settings screen runs, as when another
        // activity covers it.
        floating.pause();

        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class)
                .setup().get();
        final ListView list = settings.getListView();
        // Row 1 opens a choice dialog whose item 2 is expected to store anim "2".
        settings.getPreferenceScreen().onItemClick(list, null, 1, 1);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(2);
        // The list posts its dismissal to the dialog's window, which Robolectric leaves unattached.
        dialog.dismiss();
        // Idling the main looper runs the posted work, so the dialog is gone and its choice is
        // stored before the next row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 is clicked once the dialog is closed, and the frame below must then draw no
        // points.
        settings.getPreferenceScreen().onItemClick(list, null, 3, 3);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString("anim", null));

        floating.resume();
        renderer.onSurfaceChanged(null, 480, 800);
        final List<GLRecorder.Draw> draws = frame(renderer);
        // Exactly three draws are expected: the skybox, then the jungle_god and jungle meshes,
        // with no particle draw after them.
        assertEquals(3, draws.size());
        assertEquals(indexCount(R.xml.jungle_god), draws.get(1).count);
        assertEquals(indexCount(R.xml.jungle), draws.get(2).count);
        for (GLRecorder.Draw draw : draws) {
            assertTrue(draw.mode != GLES20.GL_POINTS);
        }
    }
}
