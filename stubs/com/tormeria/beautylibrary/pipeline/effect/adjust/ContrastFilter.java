// Stand-in for the renderer's contrast filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.effect.adjust;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class ContrastFilter extends RenderNode {
    public ContrastFilter(RenderEngine engine) {
        super(engine);
    }
}
