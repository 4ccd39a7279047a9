// Stand-in for the renderer's GL engine (GL rendering is not part of this project): it only keeps the surface it is given.
package com.tormeria.beautylibrary.pipeline.core;

import android.graphics.SurfaceTexture;

public class RenderEngine {
    private SurfaceTexture surface;

    public void attachSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    public void makeCurrent() {
    }

    public void release() {
        surface = null;
    }
}
