// Stand-in for the renderer's GL engine (GL rendering is not part of this project): it only keeps,
// and logs, the surface it is given.
package com.tormeria.beautylibrary.pipeline.core;

import android.graphics.SurfaceTexture;
import android.util.Log;

public class RenderEngine {
    private SurfaceTexture surface;

    public void attachSurface(SurfaceTexture surface) {
        this.surface = surface;
        Log.d("RenderEngine", "surface attached");
    }

    public void makeCurrent() {
    }

    public void release() {
        surface = null;
    }
}
