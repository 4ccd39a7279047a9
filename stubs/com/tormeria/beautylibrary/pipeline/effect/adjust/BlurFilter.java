// Stand-in for the renderer's blur filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.effect.adjust;

import android.content.Context;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class BlurFilter extends RenderNode {
    public BlurFilter(RenderEngine engine, Context context) {
        super(engine);
    }
}
