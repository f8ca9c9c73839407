/*
 * Checks ParticleSystem's ring buffer through the GL calls that GLRecorder records. Adding three
 * particles to room for two must draw two, with the third overwriting slot 0.
 */
package com.privolix.durga_4d;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.privolix.objects.ParticleSystem;
import com.privolix.programs.ParticleSP;
import com.privolix.util.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

    @Test
    public void whenFullTheNewestParticleTakesTheOldestPlace() {
        final ParticleSystem system = new ParticleSystem(2);
        for (int startTime = 1; startTime <= 3; startTime++) {
            system.addParticle(new Geometry.Point(0f, 0f, 0f), Color.WHITE,
                    new Geometry.Vector(0f, -1f, 0f), startTime);
        }
        // bindData makes GLRecorder keep the vertex array, keyed by component count.
        system.bindData(new ParticleSP(RuntimeEnvironment.getApplication()));
        // draws is static and outlives each test, so it is cleared to count only this draw.
        GLRecorder.draws.clear();
        system.draw();

        final List<GLRecorder.Draw> draws = GLRecorder.draws;
        assertEquals(2, draws.get(0).count);
        // The start time is the one component of its kind; each particle takes 10 floats.
        final FloatBuffer startTimes = GLRecorder.pointers.get(1);
        // Slot 0 now holds start time 3, while slot 1 still holds 2.
        assertEquals(3f, startTimes.get(startTimes.position()), 0f);
        assertEquals(2f, startTimes.get(startTimes.position() + 10), 0f);
    }
}
