/*
 * Shows a GL ES 2.0 view drawn by a KRenderer and opens SettingActivity from the button. Each move
 * event is sent to the renderer as its offset from the previous touch event, on the GL thread. The
 * GL view is paused and resumed along with the activity.
 */
package com.privolix.durga_4d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The launcher activity: the GL scene over the whole screen, with the settings button over it.
 * A drag on the scene turns it.
 */
public class FloatingActivity extends Activity {

    private OverGLSurface glSurfaceView;
    private float previousX;
    private float previousY;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floatingactivity);

        glSurfaceView = findViewById(R.id.gl_surface_view);
        final KRenderer renderer = new KRenderer(this);
        // GLSurfaceView needs the client version before setRenderer, because setRenderer picks the
        // EGL context.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);

        glSurfaceView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                final float deltaX = event.getX() - previousX;
                final float deltaY = event.getY() - previousY;
                // The renderer's state belongs to the GL thread.
                glSurfaceView.queueEvent(() -> renderer.handleTouchDrag(deltaX, deltaY));
            }
            // Kept on every event, ACTION_DOWN included, so the first move is measured from where
            // the finger landed: a down at x 100 followed by a move to x 360 gives deltaX 260.
            previousX = event.getX();
            previousY = event.getY();
            return true;
        });

        findViewById(R.id.image_button).setOnClickListener(
                view -> startActivity(new Intent(this, SettingActivity.class)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
    }
}
