// Stand-in for the renderer's brightness filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.effect.adjust;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class BrightnessFilter extends RenderNode {
    public BrightnessFilter(RenderEngine engine) {
        super(engine);
    }
}
