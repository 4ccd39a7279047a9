// Stand-in for the renderer's sharpen filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.core.processor;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class SharpenFilter extends RenderNode {
    public SharpenFilter(RenderEngine engine) {
        super(engine);
    }
}
