// Stand-in for the renderer's saturation filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.effect.adjust;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class SaturationFilter extends RenderNode {
    public SaturationFilter(RenderEngine engine) {
        super(engine);
    }
}
