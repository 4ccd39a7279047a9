// Stand-in for the renderer's ksy input/output filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.render.filter.ksyFilter;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class KsyFilter extends RenderNode {
    public KsyFilter(RenderEngine engine) {
        super(engine);
    }
}
