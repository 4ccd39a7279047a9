// Stand-in for the renderer's whiten filter (GL rendering is not part of this project): a plain node, no shader.
package com.tormeria.beautylibrary.pipeline.core.processor;

import android.opengl.GLES20;

import com.tormeria.beautylibrary.pipeline.core.RenderEngine;
import com.tormeria.beautylibrary.pipeline.core.RenderNode;

public class WhitenFilter extends RenderNode {
    private int outputTexture;

    public WhitenFilter(RenderEngine engine) {
        super(engine);
    }

    /** Makes this filter's own output texture once. */
    public void prepareOutput(int textureId, int width, int height, boolean resetAnimation) {
        if (outputTexture == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            outputTexture = textures[0];
        }
    }

    public int getOutputTexture() {
        return outputTexture;
    }
}
