/*
 * A GLSurfaceView whose constructors pass straight to the base class, and whose setRenderer
 * accepts only a KRenderer before handing it on.
 */
package com.privolix.durga_4d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {


    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(final KRenderer renderer) {
        super.setRenderer(renderer);
    }

}
