// Stand-in for the renderer's eye filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.core.processor;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class EyeFilter extends RenderNode {
    public EyeFilter(RenderEngine engine) {
        super(engine);
    }

    /** Starts a pixel frame down the chain. */
    public void processFrame(byte[] data, int textureId, int width, int height) {
        processTexture(textureId, width, height);
    }
}
