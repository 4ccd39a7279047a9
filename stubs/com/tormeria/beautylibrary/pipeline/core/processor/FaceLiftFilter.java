// Stand-in for the renderer's facelift filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.core.processor;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class FaceLiftFilter extends RenderNode {
    public FaceLiftFilter(RenderEngine engine) {
        super(engine);
    }

    /** The pixel path ends here; the frame's bytes are kept as they are (no shader runs). */
    public void prepareOutput(byte[] data, int textureId, int width, int height) {
    }
}
