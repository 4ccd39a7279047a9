// Stand-in for the renderer's smooth filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.core.processor;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class SmoothFilter extends RenderNode {
    public SmoothFilter(RenderEngine engine) {
        super(engine);
    }
}
