// Stand-in for the renderer's overlay filter (GL rendering is not part of this project): it keeps the
// bitmap and logs its first pixel's colour; no shader.
package com.tormeria.beautylibrary.pipeline.effect.overlay;

import android.graphics.Bitmap;
import android.util.Log;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class OverlayFilter extends RenderNode {
    private Bitmap bitmap;

    public OverlayFilter(RenderEngine engine) {
        super(engine);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        Log.d(TAG, "OverlayFilter bitmap " + (bitmap == null ? null : Integer.toHexString(bitmap.getPixel(0, 0))));
    }
}
